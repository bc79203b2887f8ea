/*
 * Static, mutable upload settings shared across screens.
 */
package com.zalneTia.ZalneTia.upload.utils;

/**
 * 图片上传配置
 */
public class ImageConfig {
    /**
     * Default for the can_add_image_size extra in ImageBucketChose.
     */
    public static int MAX_IMAGE_SIZE = 20;//最多可上传图片张数（参赛为8张）
    public static String ChosePage = "";//打开选图页面的来源
}
