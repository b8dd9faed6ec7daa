package igs.android.protocol.constants.shared;

/**
 * 一些耗时操作的耗时时间<br/>
 * 里面存放的是毫秒数。
 * 
 */
public interface TimeSpace {
    /**
     * 100毫秒(1/10秒）
     */
    int SECOND0_1 = 100;
    /**
     * 半秒
     */
    int SECOND0_5 = 500;
    /**
     * 一秒
     */
    int SECOND1 = 1000;
    /**
     * 两秒
     */
    int SECOND2 = 2000;
    /**
     * 3秒
     */
    int SECOND3 = 3000;
    /**
     * 3带半秒
     */
    int SECOND3_5 = 3500;
    /**
     * 5秒
     */
    int SECOND5 = 5000;
    /**
     * 10秒
     */
    int SECOND10 = 10000;
    /**
     * 15秒
     */
    int SECOND15 = 15000;
    /**
     * 20秒
     */
    int SECOND20 = 20000;
    /**
     * 30秒
     */
    int SECOND30 = 30000;
    /**
     * 1分钟
     */
    int MINUTE1 = 1 * 60 * 1000;
    /**
     * 2分钟
     */
    int MINUTE2 = 2 * 60 * 1000;
    /**
     * 3分钟
     */
    int MINUTE3 = 3 * 60 * 1000;
    /**
     * 5分钟
     */
    int MINUTE5 = 5 * 60 * 1000;
    /**
     * 10分钟
     */
    int MINUTE10 = 10 * 60 * 1000;
    /**
     * 1小时
     */
    int HOUR1 = 60 * 60 * 1000;
    /**
     * 24小时
     */
    int HOUR24 = 24 * 60 * 60 * 1000;
}
