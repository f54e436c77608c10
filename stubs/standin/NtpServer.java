// Stand-in NTP server for the example and the tests: answers each request on 127.0.0.1 with
// this machine's clock, through commons-net's NTP packet.
package standin;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.apache.commons.net.ntp.NtpV3Impl;
import org.apache.commons.net.ntp.NtpV3Packet;
import org.apache.commons.net.ntp.TimeStamp;

public class NtpServer implements Runnable {
    private final DatagramSocket socket;

    private NtpServer(int port) throws IOException {
        socket = new DatagramSocket(port, InetAddress.getLoopbackAddress());
    }

    public static NtpServer start(int port) throws IOException {
        NtpServer server = new NtpServer(port);
        Thread thread = new Thread(server, "ntp-server");
        thread.setDaemon(true);
        thread.start();
        return server;
    }

    @Override
    public void run() {
        byte[] buffer = new byte[48];
        while (!socket.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                socket.receive(packet);
                TimeStamp received = TimeStamp.getCurrentTime();
                NtpV3Packet request = new NtpV3Impl();
                request.setDatagramPacket(packet);
                NtpV3Packet reply = new NtpV3Impl();
                reply.setMode(NtpV3Packet.MODE_SERVER);
                // The reply is always version 3 and stratum 1, and its reference timestamp and
                // identifier are never set, whereas a standard NTP server echoes the request's
                // version and fills in those reference fields.
                reply.setVersion(NtpV3Packet.VERSION_3);
                reply.setStratum(1);
                reply.setOriginateTimeStamp(request.getTransmitTimeStamp());
                reply.setReceiveTimeStamp(received);
                reply.setTransmitTime(TimeStamp.getCurrentTime());
                DatagramPacket answer = reply.getDatagramPacket();
                answer.setSocketAddress(packet.getSocketAddress());
                socket.send(answer);
            } catch (IOException e) {
                if (!socket.isClosed()) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stop() {
        socket.close();
    }
}
