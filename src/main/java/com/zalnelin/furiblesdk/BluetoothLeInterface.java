/*
 * Callback contract for receiving the service instance, connection state and details, and data
 * read from a characteristic as a string.
 */
package com.zalnelin.furiblesdk;

public interface BluetoothLeInterface {
    //提供获取BluetoothLeService服务的接口
    void getBluetoothLeService(BluetoothLeService mBluetoothLeService);

    //获取连接状态接口
    void getConnectionState(final String state,final boolean msg);

    //获取连接信息接口
    void getConnectionInfo(String serialNumber,String address);

    //获取Characteristic中的返回的值
    void getData(String action,String serialNumber,String address, final String data);

}
