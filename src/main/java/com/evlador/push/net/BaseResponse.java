/*
 * Root of the response models; RequestServerTask counts only ret true as success.
 */
package com.evlador.push.net;

public class BaseResponse {
    public boolean ret;
}
