/*
 * Gson-mapped page of pushes, with has_more beside the base ret flag.
 */
package com.evlador.push.model;

import com.evlador.push.net.BaseResponse;

public class PushListResponse extends BaseResponse {
    public Push[] data;
    public boolean has_more;
}
