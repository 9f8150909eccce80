/*
 * Exam callbacks reporting the finished-answer count, and the submitted answers with a status.
 */
package com.velbevan.shhb.interfaces;

import java.util.ArrayList;

public interface IExamLisetner {
    public void setFinishAnwserLiseter(int finishCount);//随机选择试题未完成试题
    public void setCommitLisetener(ArrayList<String> resultList, int status);//提交试卷
}
