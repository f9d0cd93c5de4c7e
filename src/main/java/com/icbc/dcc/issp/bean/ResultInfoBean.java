/*
 * Declares type parameter T and one private String field, count.
 */
package com.icbc.dcc.issp.bean;

public class ResultInfoBean<T> {

    private String count;
}
