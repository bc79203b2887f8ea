/*
 * Upload settings for Alibaba Cloud OSS. Each is read once from a JVM system property when the
 * class loads; when the property is unset, the built-in default is used.
 */
package com.zalneTia.ZalneTia.upload.utils;

/**
 * 阿里云OSS配置（可用系统属性 oss.endpoint / oss.bucketName / oss.accessKeyId / oss.accessKeySecret 覆盖）
 */
public class OssConfig {
    public static String endpoint = System.getProperty("oss.endpoint", "http://oss-cn-hangzhou.aliyuncs.com");
    public static String bucketName = System.getProperty("oss.bucketName", "mobilephoto");
    public static String accessKeyId = System.getProperty("oss.accessKeyId", "YOUR_ACCESS_KEY_ID");
    public static String accessKeySecret = System.getProperty("oss.accessKeySecret", "YOUR_ACCESS_KEY_SECRET");
}
