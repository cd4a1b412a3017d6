/*
 * Gson-mapped answer carrying one name string beside the base ret flag.
 */
package com.evlador.push.model;

import com.evlador.push.net.BaseResponse;

public class GetNameResponse extends BaseResponse {
    public String name;
}
