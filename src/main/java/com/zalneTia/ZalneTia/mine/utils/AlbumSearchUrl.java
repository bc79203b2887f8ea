package com.zalneTia.ZalneTia.mine.utils;

import com.zalneTia.ZalneTia.utils.Config;

/**
 * 相册查询地址
 */
public class AlbumSearchUrl {
    // 查询自己的全部作品(含私密、回收站)，按 isparticipating/isportrait/filetype/ispublic/isdelete/photoalbumId 过滤
    public static String AllAlbumPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/listpublicno";
}
