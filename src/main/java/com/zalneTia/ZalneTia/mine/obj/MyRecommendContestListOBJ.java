/*
 * Holds one contest row as five strings set once in the constructor. State keeps the raw code "0",
 * "1" or "2", so callers compare strings, not numbers.
 */
package com.zalneTia.ZalneTia.mine.obj;

import java.io.Serializable;

/**
 * 专家可推荐的赛事
 */
public class MyRecommendContestListOBJ implements Serializable {
    private String State;               // 赛事状态 0 征稿中 1 评审中 2 已结束
    private String ContestName;         // 赛事名称
    private String RecommendCounts;     // 已推荐数量
    private String ContestStartTime;    // 开始时间
    private String Contest_id;          // 赛事ID

    public MyRecommendContestListOBJ(String state, String contestName, String recommendCounts, String contestStartTime, String contest_id) {
        this.State = state;
        this.ContestName = contestName;
        this.RecommendCounts = recommendCounts;
        // ContestStartTime is stored but has no getter, so it cannot be read back from this
        // object.
        this.ContestStartTime = contestStartTime;
        this.Contest_id = contest_id;
    }

    public String getState() {
        return State;
    }

    public String getContestName() {
        return ContestName;
    }

    public String getRecommendCounts() {
        return RecommendCounts;
    }

    public String getContest_id() {
        return Contest_id;
    }
}
