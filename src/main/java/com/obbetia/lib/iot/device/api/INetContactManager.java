package com.obbetia.lib.iot.device.api;

import com.obbetia.lib.iot.base.listener.IotStateListener;
import com.obbetia.lib.iot.device.bean.request.GetContactPersonListRequest;
import com.obbetia.lib.iot.device.bean.request.OperateContactPersonRequest;
import com.obbetia.lib.iot.device.listener.ContactPersonListListener;

/**
 * Device interconnection contact information api
 */
public interface INetContactManager {

    /**
     * Add an interworking contact
     * @param operateContactPersonRequest
     * @param iotStateListener
     */
    void addContactPerson(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener);

    /**
     * Delete an interconnection contact
     * @param operateContactPersonRequest
     * @param iotStateListener
     */
    void deleteContactPerson(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener);

    /**
     * Query an interconnection contact
     * @param getContactPersonListRequest
     * @param contactPersonListListener
     */
    void getContactPersonList(GetContactPersonListRequest getContactPersonListRequest, ContactPersonListListener contactPersonListListener);

    /**
     * Query the interconnection contacts of sub-equipment
     * @param getContactPersonListRequest
     * @param contactPersonListListener
     */
    void getContactPersonListBySub(GetContactPersonListRequest getContactPersonListRequest, ContactPersonListListener contactPersonListListener);

    /**
     * Update interconnection contact
     * @param operateContactPersonRequest
     * @param iotStateListener
     */
    void updateContactPerson(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener);

    /**
     * Update contact nickname
     * @param operateContactPersonRequest
     * @param iotStateListener
     */
    void updateContactPersonNickName(OperateContactPersonRequest operateContactPersonRequest, IotStateListener iotStateListener);
}
