// Stand-in for the school's web service (stub.server): a refused call; the Router answers
// {"status":0,"info":<message>,"data":null}.
package stub.server;

final class Fail extends RuntimeException {

    private static final long serialVersionUID = 1L;

    static final String TOKEN = "当前账号在别处登录，请重新登录";

    Fail(String info) {
        super(info);
    }
}
