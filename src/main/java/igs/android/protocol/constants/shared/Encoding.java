package igs.android.protocol.constants.shared;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 字符类型集合枚举<br/>
 * 用于标示HTTP请求之后，对结果进行解码的参数。
 * 
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Encoding {
    /**
     * 标准字符编码
     */
    String ASCII = "ASCII";
    /**
     * 西欧和西欧字符集
     */
    String ISO_8859_1 = "ISO-8859-1";
    /**
     * Unicode字符编码
     */
    String UTF_8 = "UTF-8";
    /**
     * 简体中文字符编码
     */
    String GB2312 = "GB2312";
    /**
     * 简体中文字符编码
     */
    String GBK = "GBK";
}
