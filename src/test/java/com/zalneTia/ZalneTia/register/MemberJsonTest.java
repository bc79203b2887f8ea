/*
 * Feeds register.util.JsonUtils member answers built by hand, with no backend involved.
 * ParsRegisterMemberJsonData returns the answer's code and fills the static Config.userInfor. It
 * gives "code:message" for an error answer. ParsMemberJsonData gives an empty string when the
 * result list is empty.
 */
package com.zalneTia.ZalneTia.register;

import static org.junit.Assert.assertEquals;

import com.zalneTia.ZalneTia.register.util.JsonUtils;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login job's member answer (member/list) fills Config.userInfor through register.util.JsonUtils. */
@RunWith(RobolectricTestRunner.class)
public class MemberJsonTest {

    /**
     * Builds a success answer with every member field filled in, where only levelid changes
     * between tests. id reads back as the token id, wallet as the balance and groupid as the
     * group.
     */
    private static String member(String levelid) {
        return "{\"code\":\"200\",\"message\":\"ok\",\"result\":{\"id\":\"7\",\"usersname\":\"Lin\",\"status\":\"0\","
                + "\"mobilenumber\":\"13800000000\",\"gender\":\"1\",\"levelintegral\":\"40\",\"levelid\":\"" + levelid + "\","
                + "\"headimg\":\"h.png\",\"birthday\":\"\",\"address\":\"\",\"wallet\":\"12.5\",\"capacity\":\"2\","
                + "\"remainingcapacity\":\"1.5\",\"groupid\":\"3\",\"notes\":\"\",\"weixinnumber\":\"\",\"weibonumber\":\"\","
                + "\"realname\":\"\",\"qqnumber\":\"\",\"introduction\":\"hi\",\"email\":\"\",\"alipayname\":\"\","
                + "\"backgroundimgoneimg\":\"\",\"backgroundtwoimg\":\"\",\"backgroundthreeimg\":\"\"}}";
    }

    @Test
    public void memberAnswerFillsTheUser() {
        assertEquals("200", JsonUtils.ParsRegisterMemberJsonData(member("4")));
        assertEquals("Lin", Config.userInfor.getUserNickName());
        assertEquals("7", Config.userInfor.getUserTokenID());
        assertEquals("12.5", Config.userInfor.getUserBalance());
        assertEquals("3", Config.userInfor.getUserGroup());
        // The level comes back as an int parsed from the levelid string.
        assertEquals(4, Config.userInfor.getUserLevel());
    }

    @Test
    public void emptyLevelCountsAsLevelOneAndErrorsCarryTheMessage() {
        assertEquals("200", JsonUtils.ParsRegisterMemberJsonData(member("")));
        // An empty levelid gives level 1 instead of a parse failure.
        assertEquals(1, Config.userInfor.getUserLevel());
        // An error answer returns its code and message joined by a colon.
        assertEquals("500:密码错误", JsonUtils.ParsRegisterMemberJsonData("{\"code\":\"500\",\"message\":\"密码错误\"}"));
    }

    @Test
    public void anEmptyMemberListIsNoMember() {
        assertEquals("", JsonUtils.ParsMemberJsonData("{\"code\":\"200\",\"result\":{\"resultList\":[]}}"));
    }
}
