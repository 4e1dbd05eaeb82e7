/*
 * Sends a request string to a server on TCP port 1502 and collects its reply in one of several
 * forms: a decoded string, a stored byte array, a live input stream or a file on disk. The
 * blocking calls open a Socket, write the message and hand the input stream to readAll, which
 * reads until the text "<EOF>" appears or the stream ends. downloadFile uses a non-blocking
 * SocketChannel driven by a Selector. All state is static and shared: the socket field is used by
 * the blocking calls and disconnect, and the cancelled flag lets disconnect stop readAll's loop.
 */
package com.symetro.emenu.bill;

import android.util.Log;

import com.symetro.emenu.util.AppLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SocketClient {

    /**
     * Port for the Socket-based calls; downloadFile passes the literal 1502 instead.
     */
    private static int port = 1502;
    private static Socket socket = null;
    /**
     * Cleared at the start of each blocking request and set by disconnect; volatile so a thread
     * looping in readAll sees the write made by another thread.
     */
    private static volatile boolean cancelled = false;
    private static int connectTimeout = 2000;
    /**
     * Milliseconds; used as SO_TIMEOUT for blocking reads and as the Selector wait in
     * downloadFile.
     */
    private static int readTimeout = 40000;
    /**
     * Applied only by requestStream, and only when it opens a new connection.
     */
    private static int streamTimeout = 9000000;
    /**
     * Opened lazily on the first download and kept for later downloads.
     */
    private static Selector selector = null;
    private static SocketChannel socketChannel = null;
    /**
     * Shared download buffer, so each readable event moves at most 1024 bytes into the file.
     */
    private static ByteBuffer buffer = ByteBuffer.allocate(1024);
    /**
     * Written only by requestAndStore after a read that did not fail.
     */
    private static byte[] lastResponse;

    /**
     * Returns the reply decoded with the platform charset, "readOut" if readAll returned null, or
     * "contectOut" if connecting or writing threw. The socket is kept in the shared field so
     * disconnect can close it mid-read.
     */
    public static String sendRequest(String host, String msg) {
        cancelled = false;
        String result;
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, connectTimeout);
            // A stalled read then throws SocketTimeoutException inside readAll, which turns it
            // into null and so "readOut".
            socket.setSoTimeout(readTimeout);
            OutputStream os = socket.getOutputStream();
            os.write(msg.getBytes());
            os.flush();
            byte[] data = readAll(socket.getInputStream());
            result = data != null ? new String(data) : "readOut";
            socket.close();
            socket = null;
        } catch (Exception e) {
            result = "contectOut";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens the shared socket without setting a read timeout; a failure is only printed, so the
     * caller cannot tell whether it connected.
     */
    public static void connect(String ip) {
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(ip, port);
            socket.connect(socketAddress, connectTimeout);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the byte count read reaches fileMaxSize exactly; for example,
     * fileMaxSize 2500 with reads of 1024, 1024 and 452 gives 2500 and true. filePath must contain
     * "/", since the substring call runs before the try and would throw otherwise.
     */
    public static boolean downloadFile(String filePath, int fileMaxSize, String msg, String host) {
        String folderPath = filePath.substring(0, filePath.lastIndexOf("/"));
        File folder = new File(folderPath);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        boolean status = false;
        boolean running = true;
        int pointer = 0;
        RandomAccessFile raf = null;
        FileChannel fileChannel = null;
        try {
            if (selector == null) selector = Selector.open();

            socketChannel = SocketChannel.open();
            socketChannel.configureBlocking(false);
            // In non-blocking mode, connect usually returns before the connection completes, and
            // completion is reported later as OP_CONNECT.
            socketChannel.connect(new InetSocketAddress(host, 1502));
            socketChannel.register(selector, SelectionKey.OP_CONNECT);
            // "rw" opens an existing file without truncating it, so it is truncated here.
            raf = new RandomAccessFile(filePath, "rw");
            raf.setLength(0);
            fileChannel = raf.getChannel();
            // stops once the transfer is done or no key becomes ready within readTimeout
            while (running && selector.select(readTimeout) > 0) {

                Set<SelectionKey> keys = selector.selectedKeys();
                Iterator<SelectionKey> iterator = keys.iterator();
                SelectionKey selectionKey = null;
                while (iterator.hasNext()) {
                    selectionKey = iterator.next();
                    iterator.remove();
                    // Once connected, the whole message is written once and interest switches to
                    // OP_READ, so later events carry only reply data.
                    if (selectionKey.isConnectable()) {
                        SocketChannel channel = (SocketChannel) selectionKey.channel();
                        if (channel.isConnectionPending()) {
                            channel.finishConnect();
                        }
                        ByteBuffer bf = ByteBuffer.wrap(msg.getBytes());
                        channel.write(bf);
                        channel.register(selector, SelectionKey.OP_READ);
                    }

                    if (selectionKey.isReadable()) {
                        SocketChannel channel = (SocketChannel) selectionKey.channel();
                        if (channel.isConnected() == false) {
                            running = false;
                            break;
                        }
                        buffer.clear();
                        // A non-blocking read may return 0, which adds nothing to pointer; -1
                        // means the server closed the stream before the size was reached.
                        int count = channel.read(buffer);
                        if (count == -1) {
                            running = false;
                            break;
                        }
                        pointer = pointer + count;
                        // The flip limits the file write to the bytes just read.
                        buffer.flip();
                        fileChannel.write(buffer);
                        // If the running total jumps past fileMaxSize, this never matches, and the
                        // loop ends only at end of stream or timeout, returning false.
                        if (pointer == fileMaxSize) {
                            if (fileChannel != null) {
                                fileChannel.close();
                                fileChannel = null;
                            }
                            socketChannel.close();
                            selectionKey.cancel();
                            running = false;
                            status = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.appendLog(e.getMessage());
        } finally {
            try {
                if (fileChannel != null) {
                    fileChannel.close();
                }
                if (socketChannel != null) {
                    socketChannel.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.appendLog(e.getMessage());
            }
        }

        if (!status) {
            // The name keeps its leading "/", because substring starts at the slash.
            String fileName = filePath.substring(filePath.lastIndexOf("/"));
            Log.e("file download", fileName);
        }

        return status;
    }

    public static byte[] getLastResponse() {
        return lastResponse;
    }

    /**
     * Returns every byte received, including the marker and anything after it in the last chunk.
     * The loop also ends at end of stream or once cancelled is set. Any exception, such as a read
     * timeout or the socket closed by disconnect, gives null.
     */
    private static byte[] readAll(InputStream is) {
        List<byte[]> dataListPara = new ArrayList<byte[]>();
        int byteLen = 0;
        int intReadIndx = 0;
        byte[] bytes = null;
        try {
            byte[] buffer = new byte[1024];
            int r = 0;
            byte[] data = null;
            while (!cancelled) {
                r = is.read(buffer);
                if (r == -1) {
                    break;
                }
                byteLen = byteLen + r;
                data = new byte[r];

                System.arraycopy(buffer, 0, data, 0, r);

                dataListPara.add(data);
                // Decoded with the platform default charset to search for the marker.
                String byteString = new String(buffer, 0, r);
                // Each read after the first is checked together with the previous
                // chunk.
                if (dataListPara.size() < 2) {
                    if (byteString.contains("<EOF>"))
                        break;
                } else {
                    // the end marker may be split across the previous chunk and this one
                    byte[] dataList = dataListPara.get(dataListPara.size() - 2);
                    // For example, if the previous chunk ends with "<EO" and this one starts with
                    // "F>", only the joined array contains "<EOF>".
                    byte[] temp = new byte[dataList.length + r];
                    // copying elements of first array to third array
                    System.arraycopy(dataList, 0, temp, 0, dataList.length);
                    // copying elements of second array to third array
                    System.arraycopy(buffer, 0, temp, dataList.length, r);
                    String tem = new String(temp);
                    if (tem.contains("<EOF>"))
                        break;
                }
            }

            // Joins the chunks in arrival order; byteLen equals the sum of their lengths, so the
            // copies fill the array exactly.
            bytes = new byte[byteLen];
            for (int i = 0; i < dataListPara.size(); i++) {
                data = dataListPara.get(i);
                System.arraycopy(data, 0, bytes, intReadIndx, data.length);
                intReadIndx = intReadIndx + data.length;
            }
            return bytes;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Performs the same steps and returns the same status strings as sendRequest.
     */
    public static String sendText(String host, String msg) {
        cancelled = false;
        String result;
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, connectTimeout);
            socket.setSoTimeout(readTimeout);
            OutputStream os = socket.getOutputStream();
            os.write(msg.getBytes());
            os.flush();
            byte[] data = readAll(socket.getInputStream());
            result = data != null ? new String(data) : "readOut";
            socket.close();
            socket = null;
        } catch (Exception e) {
            result = "contectOut";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Sets cancelled before closing, so readAll's loop exits, and any read blocked on this socket
     * throws, making readAll return null.
     */
    public static void disconnect() {
        if (socket == null) return;
        if (socket.isClosed()) return;
        try {
            cancelled = true;
            socket.close();
            socket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the raw reply bytes in lastResponse for getLastResponse instead of decoding them, and
     * returns "success", "readOut" or "contectOut".
     */
    public static String requestAndStore(String host, String msg) {
        cancelled = false;
        String result;
        try {
            socket = new Socket();
            SocketAddress socketAddress = new InetSocketAddress(host, port);
            socket.connect(socketAddress, connectTimeout);
            socket.setSoTimeout(readTimeout);
            OutputStream os = socket.getOutputStream();
            os.write(msg.getBytes());
            os.flush();
            byte[] bytes = readAll(socket.getInputStream());
            if (bytes != null) {
                lastResponse = bytes;
                result = "success";
            } else {
                result = "readOut";
            }
            socket.close();
            socket = null;
        } catch (Exception e) {
            result = "contectOut";
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reuses the shared socket if it is already connected, so a new message can go over the same
     * connection. It returns the socket's input stream, or null on failure; the failure label is
     * only printed. The caller reads the stream, and disconnect closes the socket.
     */
    public static InputStream requestStream(String host, String msg) {
        cancelled = false;
        String result = null;
        InputStream is = null;
        try {
            if (socket == null) {
                socket = new Socket();
            }
            if (!socket.isConnected()) {
                SocketAddress socketAddress = new InetSocketAddress(host, port);
                socket.connect(socketAddress, connectTimeout);
                socket.setSoTimeout(streamTimeout);
            }
            OutputStream os = socket.getOutputStream();
            os.write(msg.getBytes());
            os.flush();
            is = socket.getInputStream();
        } catch (ConnectException e) {
            e.printStackTrace();
            result = "contectOut";

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            result = "outOfMemoryError";
        } catch (IOException e) {
            e.printStackTrace();
            result = "readOut";
        }
        if (result != null) {
            System.out.println(result);
        }
        return is;
    }

}
