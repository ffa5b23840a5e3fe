// Stand-in for the Baidu face platform's LivenessTypeEnum: the actions a liveness check can ask for.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye, Mouth, HeadUp, HeadDown, HeadLeft, HeadRight
}
