package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/**
 * Stand-in for the TakePhoto library's InvokeListener: asked before each call on a TakePhoto made
 * through TakePhotoInvocationHandler; answering WAIT holds the call back.
 */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
