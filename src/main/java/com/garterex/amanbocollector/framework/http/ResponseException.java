package com.garterex.amanbocollector.framework.http;

import java.io.IOException;

/**
 * 响应异常
 */
public final class ResponseException extends IOException {
}
