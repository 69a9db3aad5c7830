/*
 * Carries one page of a passenger's evaluations: totalPages tells how many pages exist, and each
 * row pairs a star count with its text. No field has a setter, so only the getters expose them.
 */
package com.xw.changba.bus.api;

import java.util.List;

/**
 * One page of a passenger's evaluations (Evaluteing/getEvaluateList).
 */
public class ResponseEvaluation {

    private int totalPages;
    private List<DataListBean> dataList;

    public int getTotalPages() {
        return totalPages;
    }

    public List<DataListBean> getDataList() {
        return dataList;
    }

    public static class DataListBean {
        private int evaluateStar;
        private String evaluateContent;

        public int getEvaluateStar() {
            return evaluateStar;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }
    }
}
