/*
 * Empty abstract base that every model parsed by JsonResolver must extend.
 */
package com.tencent.gaya.foundation.api.comps.models;

import com.tencent.gaya.foundation.internal.JsonModelBase;

public abstract class JsonModel extends JsonModelBase {
}
