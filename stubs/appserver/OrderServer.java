// Stand-in for the app server's Charge.GetOrder on 127.0.0.1:8080: answers each request with a new order.
package appserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;

public class OrderServer {

    private static long sOrderId = System.currentTimeMillis();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            long id = ++sOrderId;
            byte[] body = ("{\"orderid\":" + id + ",\"appId\":\"wx1\",\"partnerId\":1,\"prepayId\":" + id + ",\"packageValue\":\"Sign=WXPay\","
                    + "\"nonceStr\":" + id + ",\"timeStamp\":" + id + ",\"sign\":" + id + "}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }
}
