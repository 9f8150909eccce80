/*
 * Service-call callback that receives a result string on success or a message string on failure.
 */
package com.velbevan.shhb.interfaces;

public interface IResultService {
    public void OnSuccess(String jsonResult);
    public void OnFail(String Message);
}
