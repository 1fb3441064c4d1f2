package com.calrevex.child.bean;

import java.util.List;

/**
 * Latest evaluation result; hasEval 1 means a record exists, 2 means none.
 */
public class TestReport {


    /**
     * resultTotal : 1
     * resultButTitle : aa
     * resultButContent : wa
     * evalDate : 1474905511000
     * evalAge :
     */
    /**
     * 最新评测的唯一标识
     */
    public int evalId;
    /**
     * 是否存在评测记录  1.存在 2.不存在
     */
    public int hasEval;

    /**
     * 建议就诊的医院级别的文字描述
     */
    public String recomHospital;
    /**
     * 检测结果
     */
    public String resultTotal;

    /**
     * 下方结果标题
     */
    public String resultButTitle;

    /***
     * 下方结果内容
     */
    public String resultButContent;

    /***
     * 检测日期时间戳
     */
    public long evalDate;

    /**
     * 检测年龄段
     */

    public String evalAge;

    /**
     * Recommended advice entries.
     */
    public List<Advise> recomList;
}
