package com.xw.changba.bus.api;

/**
 * Paged body for getProducts, getProductsNew and getDemandList; it inherits PageIndex and PageSize
 * and adds nothing.
 */
public class RequestProduct extends RequestPageList {


}
