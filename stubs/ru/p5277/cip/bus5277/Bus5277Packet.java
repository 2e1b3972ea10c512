// Stand-in for the bus framework's request or answer packet.
package ru.p5277.cip.bus5277;

import ru.p5277.cip.bus5277.enums.EFunc;
import ru.p5277.cip.bus5277.enums.EResp;

public class Bus5277Packet {
    public final EFunc func;
    public final int addr;
    private final EResp resp;
    private final BodyRaw body;

    public Bus5277Packet(EFunc _func, int _addr) {
        this(_func, _addr, null);
    }

    public Bus5277Packet(EFunc _func, int _addr, BodyRaw _body) {
        func = _func;
        addr = _addr;
        resp = null;
        body = _body;
    }

    public Bus5277Packet(EResp _resp) {
        this(_resp, null);
    }

    public Bus5277Packet(EResp _resp, BodyRaw _body) {
        func = null;
        addr = 0;
        resp = _resp;
        body = _body;
    }

    public EResp getResp() {
        return resp;
    }

    public BodyRaw getBody() {
        return body;
    }
}
