/*
 * Plain mutable holder implementing IUserModel, with a setter for each field for the JSON mapping.
 * As an LPDataModel it is Serializable, so it can travel inside LPSignEnterRoomModel.
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/**
 * A user: the one who enters with a sign comes from the call's JSON (number, name, avatar, type,
 * group), through fastjson's setters.
 */
public class LPUserModel extends LPDataModel implements IUserModel {
    /**
     * No default: each string stays null unless it is set.
     */
    private String userId;
    private String number;
    private String name;
    private String avatar;
    /**
     * These defaults apply when the JSON omits the field: a student on Android.
     */
    private LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    private LPConstants.LPEndType endType = LPConstants.LPEndType.Android;
    /**
     * Zero when not given.
     */
    private int group;

    @Override
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    /**
     * A null passed here replaces the Student default.
     */
    public void setType(LPConstants.LPUserType type) {
        this.type = type;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    public void setEndType(LPConstants.LPEndType endType) {
        this.endType = endType;
    }

    @Override
    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }
}
