/*
 * Holds one card entry for a child and class: config and profile ids, position, note, content and
 * string timestamps. subType, type and status use the codes noted beside them.
 */
package com.calrevex.child.bean;

public class CardDetail {
    public int childID;
    public int classID;
    public int cardConfigID;
    public int cardID;
    public int profileCardID;
    public int profileCardConfigID;
    public int location; // 位置
    public int subType; // 0=健康,1=卫生,2=动作,3=运动,4=进餐简单,5=睡眠,6=心情,7=沟通
    public int type;                  // 0-模板标签  1-自定义标签
    public int status;                // 0-启用-已显示    1-禁用    2-启用-已隐藏
    public String note;
    public String content;
    public String modifyTime;
    public String createTime;
}
