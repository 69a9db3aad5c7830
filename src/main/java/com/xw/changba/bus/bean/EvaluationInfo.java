package com.xw.changba.bus.bean;

/**
 * One row of the evaluation history list.
 */
public class EvaluationInfo {
}
