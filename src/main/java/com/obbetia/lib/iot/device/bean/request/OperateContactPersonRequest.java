/*
 * Wraps one ContactPersonInfo as the payload of a contact-person operation. Id access goes through
 * that wrapped object, which is created on demand, so an id can be set without first building a
 * full record.
 */
package com.obbetia.lib.iot.device.bean.request;

import com.obbetia.lib.iot.device.bean.response.ContactPersonInfo;
import com.obbetia.lib.iot.thing.bean.request.base.BaseThingRequest;

/**
 * 操作紧急呼叫人员请求bean
 *
 */
public class OperateContactPersonRequest extends BaseThingRequest {

    private ContactPersonInfo contactPersonInfo;

    public OperateContactPersonRequest(){

    }

    public ContactPersonInfo getContactPersonInfo() {
        return contactPersonInfo;
    }

    public void setContactPersonInfo(ContactPersonInfo contactPersonInfo) {
        this.contactPersonInfo = contactPersonInfo;
    }

    /**
     * Starts from an empty ContactPersonInfo that holds only the given id, which is enough for
     * operations keyed by id alone.
     */
    public OperateContactPersonRequest(int id){
        if(contactPersonInfo == null){
            contactPersonInfo = new ContactPersonInfo();
        }
        contactPersonInfo.setId(id);
    }

    /**
     * Stores the reference itself, so later changes made through either holder are seen by both.
     */
    public OperateContactPersonRequest(ContactPersonInfo contactPersonInfo){
       this.contactPersonInfo = contactPersonInfo;
    }

    /**
     * Returns 0 when no info is attached, so a caller cannot tell "no record" apart from a stored
     * id of 0.
     */
    public int getId() {
        if(contactPersonInfo != null){
            return contactPersonInfo.getId();
        }else{
            return 0;
        }
    }

    /**
     * Creates the info lazily. An existing record is kept and only its id changes.
     */
    public void setId(int id) {
        if(contactPersonInfo == null){
            contactPersonInfo = new ContactPersonInfo();
        }
        contactPersonInfo.setId(id);
    }

    @Override
    public String toString() {
        return "OperateContactPersonRequest{" +
                "contactPersonInfo=" + contactPersonInfo +
                ", apiVersion='" + apiVersion + '\'' +
                '}';
    }
}
