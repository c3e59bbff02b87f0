/*
 * Holds fixed liveness settings: there are only getters, so every reader sees the values given in
 * the field declarations. Each threshold uses the range noted on its field. ConsoleConfigManager
 * creates one instance and hands that same instance to all callers. The action list is the one
 * mutable part, because its getter returns the list itself.
 */
package com.galvania.yc.driver.utils;

import com.baidu.idl.face.platform.LivenessTypeEnum;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 人脸活体检测的质量与模式设置（对应人脸控制台的配置）：图像质量阈值、遮挡阈值、头部角度、活体类型与动作。
 */
public class ConsoleConfig {
    /** 模糊度上限 0~1 */
    private float blur = 0.5f;
    /** 最低光照 0~255 */
    private float illumination = 40f;
    /** 最高光照 0~255 */
    private float maxIllumination = 220f;
    /** 各部位遮挡上限 0~1 */
    private float leftEyeOcclu = 0.5f;
    /**
     * The remaining occlusion limits use the same 0 to 1 scale as the left eye, and each is set to
     * 0.5.
     */
    private float rightEyeOcclu = 0.5f;
    private float noseOcclu = 0.5f;
    private float mouthOcclu = 0.5f;
    private float leftCheekOcclu = 0.5f;
    private float rightCheekOcclu = 0.5f;
    private float chinOcclu = 0.5f;
    /** 头部角度上限（度） */
    private int pitch = 20;
    /**
     * Yaw and roll are limited in degrees, like pitch.
     */
    private int yaw = 20;
    private int roll = 20;
    /** 活体类型：0 静默+动作，1 动作，2 静默，3 仅静默检测 */
    private int faceLiveType = 0;
    /** 动作活体的候选动作 */
    private final List<LivenessTypeEnum> actions = new ArrayList<>(Arrays.asList(
            LivenessTypeEnum.Eye, LivenessTypeEnum.Mouth, LivenessTypeEnum.HeadRight, LivenessTypeEnum.HeadLeft));
    /** 每次随机抽取的动作数 */
    private int faceActionNum = 3;
    /** 静默活体的通过分数 0~1 */
    private float liveScore = 0.8f;

    public float getBlur() {
        return blur;
    }

    public float getIllumination() {
        return illumination;
    }

    public float getMaxIllumination() {
        return maxIllumination;
    }

    public float getLeftEyeOcclu() {
        return leftEyeOcclu;
    }

    public float getRightEyeOcclu() {
        return rightEyeOcclu;
    }

    public float getNoseOcclu() {
        return noseOcclu;
    }

    public float getMouthOcclu() {
        return mouthOcclu;
    }

    public float getLeftCheekOcclu() {
        return leftCheekOcclu;
    }

    public float getRightCheekOcclu() {
        return rightCheekOcclu;
    }

    public float getChinOcclu() {
        return chinOcclu;
    }

    public int getPitch() {
        return pitch;
    }

    public int getYaw() {
        return yaw;
    }

    public int getRoll() {
        return roll;
    }

    public int getFaceLiveType() {
        return faceLiveType;
    }

    /**
     * Returns the field itself rather than a copy, so a caller that changes this list changes it
     * for every later reader of the shared config.
     */
    public List<LivenessTypeEnum> getActions() {
        return actions;
    }

    public int getFaceActionNum() {
        return faceActionNum;
    }

    public float getLiveScore() {
        return liveScore;
    }
}
