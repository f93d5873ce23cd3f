/*
 * Has no fields, and HttpUtil only ever delivers ApiResponse, never this type.
 */
package com.ixlevio.communityclient.utils;

public class MapResponse {
}
