// Stand-in for Tencent's NFC SDK result: code "0" is a read card.
package com.tencent.cloud.huiyansdknfc.net;

public class WBNfcResult {
    public String code;
    public String message;
    public String orderNo;
    public String reqId;
}
