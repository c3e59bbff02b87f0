/*
 * Stand-in for Baidu's face liveness SDK (com.baidu.idl.face, com.baidu.idl.facelive), which is not
 * served: the real SDK needs native code, the camera and a licence file. The licence check stays in
 * force and always refuses, so the app's own failure paths run. Only what the app calls is kept.
 */
package com.baidu.idl.facelive.api.entity;

/**
 * Quality and liveness settings for a face capture; kept for the (refused) liveness check.
 */
public class FaceLiveConfig {
    /**
     * The settings are only stored: no method here reads them back, and the liveness check always
     * refuses, so unlike Baidu's SDK, which applies such thresholds to the capture, none of these
     * values changes any outcome.
     */
    private float blurnessValue;
    private float brightnessValue;
    private float brightnessMaxValue;
    private float occlusionLeftEyeValue;
    private float occlusionRightEyeValue;
    private float occlusionNoseValue;
    private float occlusionMouthValue;
    private float occlusionLeftContourValue;
    private float occlusionRightContourValue;
    private float occlusionChinValue;
    private int headPitchValue;
    private int headYawValue;
    private int headRollValue;
    private boolean isOpenColorLive;
    private boolean isOpenActionLive;
    private boolean openRecord;
    private boolean isShowTimeoutDialog;
    private int outputImageType;
    private boolean ignoreRecordError;
    private boolean activeStrict;
    private boolean changeAction;
    private String livenessLanguage;
    private boolean showLanguageSwitch;
    private String name;
    private String idcardNumber;
    private boolean showResultView;
    private LivenessValueModel livenessValueModel = new LivenessValueModel();

    public void setBlurnessValue(float value) {
        this.blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        this.brightnessValue = value;
    }

    public void setBrightnessMaxValue(float value) {
        this.brightnessMaxValue = value;
    }

    public void setOcclusionLeftEyeValue(float value) {
        this.occlusionLeftEyeValue = value;
    }

    public void setOcclusionRightEyeValue(float value) {
        this.occlusionRightEyeValue = value;
    }

    public void setOcclusionNoseValue(float value) {
        this.occlusionNoseValue = value;
    }

    public void setOcclusionMouthValue(float value) {
        this.occlusionMouthValue = value;
    }

    public void setOcclusionLeftContourValue(float value) {
        this.occlusionLeftContourValue = value;
    }

    public void setOcclusionRightContourValue(float value) {
        this.occlusionRightContourValue = value;
    }

    public void setOcclusionChinValue(float value) {
        this.occlusionChinValue = value;
    }

    public void setHeadPitchValue(int value) {
        this.headPitchValue = value;
    }

    public void setHeadYawValue(int value) {
        this.headYawValue = value;
    }

    public void setHeadRollValue(int value) {
        this.headRollValue = value;
    }

    public void setIsOpenColorLive(boolean open) {
        this.isOpenColorLive = open;
    }

    public void setIsOpenActionLive(boolean open) {
        this.isOpenActionLive = open;
    }

    public void setOpenRecord(boolean open) {
        this.openRecord = open;
    }

    public void setIsShowTimeoutDialog(boolean show) {
        this.isShowTimeoutDialog = show;
    }

    public void setOutputImageType(int type) {
        this.outputImageType = type;
    }

    public void setIgnoreRecordError(boolean ignore) {
        this.ignoreRecordError = ignore;
    }

    public void setActiveStrict(boolean strict) {
        this.activeStrict = strict;
    }

    public void setChangeAction(boolean change) {
        this.changeAction = change;
    }

    public void setLivenessLanguage(String language) {
        this.livenessLanguage = language;
    }

    public void setShowLanguageSwitch(boolean show) {
        this.showLanguageSwitch = show;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIdcardNumber(String idcardNumber) {
        this.idcardNumber = idcardNumber;
    }

    public void setShowResultView(boolean show) {
        this.showResultView = show;
    }

    public LivenessValueModel getLivenessValueModel() {
        return livenessValueModel;
    }

    public void setLivenessValueModel(LivenessValueModel model) {
        this.livenessValueModel = model;
    }
}
