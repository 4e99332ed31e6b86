// Stand-in for the game server: a plain TCP + TLS server on loopback that speaks the client's framing and Base protocol and keeps users, channels, rooms and matchmaking in memory.
package stub.gameserver;

import static com.nhn.gameanvilcore.protocol.Error.ErrorCode.*;

import com.google.gson.Gson;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Error.ErrorCode;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.ssl.SslContextBuilder;
import io.netty.util.concurrent.DefaultThreadFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;

import net.jpountz.lz4.LZ4Factory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A plain stand-in for a game's server, not the real one. Start it with {@link #start} (tests) or
 * {@link #main} (by hand). Pushes come from {@link #command} or from lines typed on standard input.
 */
public final class GameServerStub implements AutoCloseable {
    private static final Logger logger = LoggerFactory.getLogger(GameServerStub.class);
    private static final LZ4Factory LZ4 = LZ4Factory.fastestInstance();
    /** Descriptor ids: base.proto is internal file -2, raw custom messages use -1. */
    private static final int BASE = -2, CUSTOM = -1;
    /** Raw custom message id of the text payload a channel info carries ("users=N,rooms=M"). */
    public static final int CHANNEL_INFO_MSG = 1;
    static final String HELP = String.join("\n",
            "notice <text>                       Notice to every logged-in user",
            "kickout <accountId> [text]          AdminKickoutNoti, users logged out, socket closed",
            "closeconnection <accountId>         ForceCloseConnectionNoti, users logged out, socket closed",
            "closesession <userId>               ForceCloseSessionNoti (service/sub of the user), user logged out",
            "disconnect <accountId>              socket closed without a message (users stay logged in)",
            "reset <accountId>                   the same, closed with a TCP reset (the client sees a socket error)",
            "forcelogout <userId>                ForceLogoutNoti, user logged out",
            "forceleaveroom <userId>             ForceLeaveRoomNoti, user leaves its room",
            "movechannel <userId> <channelId>    MoveChannelNoti, user moved",
            "statecheck <userId>                 ClientStateCheck (the client answers ClientStateOK)",
            "packing [multi] [body] [payload]    MultiMessage replies / LZ4 bodies / LZ4 payloads; no word = all off",
            "pack <userId> <priority> <customMsgId> <text>   payload for the user's next MultiMessage reply",
            "status                              counts of connections, users, rooms, queued tickets");

    /** The settings file (JSON), e.g. stubs/gameserver.json. */
    public static final class Settings {
        public List<Service> services = new ArrayList<>();
        public List<Protocol> protocols = new ArrayList<>();
        public int roomCapacity = 4;
        public long matchTimeoutMillis = 1000;
        public String keyStore = "stubs/stub-tls.p12";
        public String keyStorePassword = "changeit";
        public boolean multiMessage, compressBody, compressPayload;
    }

    public static final class Service {
        public String name;
        public int id;
        public List<String> channels = new ArrayList<>();
    }

    /** A content .proto file and its id; javaClass (optional) lets the stand-in resolve message names. */
    public static final class Protocol {
        public String file;
        public int id;
        public String javaClass;
    }

    private static final class Conn {
        final Channel ch;
        String account;

        Conn(Channel ch) {
            this.ch = ch;
        }
    }

    private static final class Usr {
        int id, serviceId, subId;
        String account, userType, channel;
        Conn conn;
        Room room;
        Ticket ticket;
    }

    private static final class Room {
        int id, serviceId;
        String type, name, group, channel;
        boolean party;
        final List<Usr> members = new ArrayList<>();
    }

    private static final class Ticket {
        String key, type;
        boolean party;
        List<Usr> members;
        ScheduledFuture<?> timeout;
    }

    private static final class Frame {
        final Base.Header header;
        final byte[] body;

        Frame(Base.Header header, byte[] body) {
            this.header = header;
            this.body = body;
        }
    }

    private final Settings settings;
    private final Map<Integer, Service> services = new LinkedHashMap<>();
    private final Map<String, Integer> idsByName = new HashMap<>();
    private final Map<Integer, String> namesById = new HashMap<>();
    private final Set<Conn> conns = new LinkedHashSet<>();
    private final Map<Integer, Usr> users = new LinkedHashMap<>();
    private final Map<Integer, Room> rooms = new LinkedHashMap<>();
    private final Map<String, List<Ticket>> queues = new HashMap<>();
    private final Map<Integer, List<Base.Payload>> packed = new HashMap<>();
    private final Map<String, Integer> received = new HashMap<>();
    private final Map<String, byte[]> lastBodies = new HashMap<>();
    private int nextUserId = 1, nextRoomId = 1, openedSockets, closedSockets;
    private boolean multiMessage, compressBody, compressPayload;

    private final EventLoopGroup boss = new NioEventLoopGroup(1, new DefaultThreadFactory("stub-gs-boss", true));
    private final EventLoopGroup workers = new NioEventLoopGroup(2, new DefaultThreadFactory("stub-gs", true));
    private final ScheduledExecutorService timer =
            Executors.newSingleThreadScheduledExecutor(new DefaultThreadFactory("stub-gs-timer", true));
    private Channel tcp, tls;

    private GameServerStub(Settings settings) {
        this.settings = settings;
        settings.services.forEach(s -> services.put(s.id, s));
        multiMessage = settings.multiMessage;
        compressBody = settings.compressBody;
        compressPayload = settings.compressPayload;
        for (Descriptor d : Base.getDescriptor().getMessageTypes()) {
            idsByName.put(d.getFullName(), msgId(BASE, d.getIndex()));
            namesById.put(msgId(BASE, d.getIndex()), d.getName());
        }
        for (Protocol p : settings.protocols) {
            if (p.javaClass == null) {
                continue;
            }
            try {
                FileDescriptor file = (FileDescriptor) Class.forName(p.javaClass).getMethod("getDescriptor").invoke(null);
                for (Descriptor d : file.getMessageTypes()) {
                    idsByName.put(d.getFullName(), msgId(p.id, d.getIndex()));
                    namesById.put(msgId(p.id, d.getIndex()), d.getFullName());
                }
            } catch (ReflectiveOperationException e) {
                logger.warn("protocol class {} not found: its message names stay unknown", p.javaClass);
            }
        }
    }

    /** Starts the stand-in on loopback; a port of 0 takes a free one (see {@link #tcpPort}, {@link #tlsPort}). */
    public static GameServerStub start(int tcpPort, int tlsPort, String settingsFile) throws Exception {
        Settings settings;
        try (Reader reader = Files.newBufferedReader(Paths.get(settingsFile), StandardCharsets.UTF_8)) {
            settings = new Gson().fromJson(reader, Settings.class);
        }
        GameServerStub stub = new GameServerStub(settings);
        try {
            stub.tcp = stub.bind(tcpPort, null);
            stub.tls = stub.bind(tlsPort, stub.sslContext());
        } catch (Exception e) {
            stub.close();
            throw e;
        }
        return stub;
    }

    public int tcpPort() {
        return ((InetSocketAddress) tcp.localAddress()).getPort();
    }

    public int tlsPort() {
        return ((InetSocketAddress) tls.localAddress()).getPort();
    }

    @Override
    public void close() {
        for (Channel ch : new Channel[] {tcp, tls}) {
            if (ch != null) {
                ch.close().syncUninterruptibly();
            }
        }
        synchronized (this) {
            conns.forEach(c -> c.ch.close());
        }
        timer.shutdownNow();
        workers.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
        boss.shutdownGracefully(0, 1, TimeUnit.SECONDS).syncUninterruptibly();
    }

    // ---- what tests observe

    /** How many messages of that name arrived: Base simple name ("Ping"), content full name, or "custom:N". */
    public synchronized int received(String name) {
        return received.getOrDefault(name, 0);
    }

    /** Body (decompressed) of the last message of that name, or null. */
    public synchronized byte[] lastReceived(String name) {
        return lastBodies.get(name);
    }

    public synchronized int openedSockets() {
        return openedSockets;
    }

    public synchronized int closedSockets() {
        return closedSockets;
    }

    /** Answers requests as MultiMessage, LZ4-compresses bodies, LZ4-compresses payloads of a MultiMessage. */
    public synchronized void setPacking(boolean multiMessage, boolean compressBody, boolean compressPayload) {
        this.multiMessage = multiMessage;
        this.compressBody = compressBody;
        this.compressPayload = compressPayload;
    }

    /** Holds a message for the user's next reply sent as a MultiMessage. */
    public synchronized void pack(int userId, int priority, Message message) {
        pack(userId, Base.Payload.newBuilder().setMsgId(idOf(message.getDescriptorForType()))
                .setData(message.toByteString()).setPriority(priority).build());
    }

    private void pack(int userId, Base.Payload payload) {
        user(String.valueOf(userId));
        packed.computeIfAbsent(userId, k -> new ArrayList<>()).add(payload);
    }

    // ---- network

    private SslContext sslContext() throws Exception {
        char[] password = settings.keyStorePassword.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(Paths.get(settings.keyStore))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        return SslContextBuilder.forServer(kmf).build();
    }

    private Channel bind(int port, SslContext ssl) throws InterruptedException {
        return new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        if (ssl != null) {
                            ch.pipeline().addLast(ssl.newHandler(ch.alloc()));
                        }
                        ch.pipeline().addLast(new Decoder(), new Handler());
                    }
                }).bind(InetAddress.getLoopbackAddress(), port).sync().channel();
    }

    /** [u8 header length][u16 body length][Base.Header][body]; bodies with decompress_size are inflated. */
    private static final class Decoder extends ByteToMessageDecoder {
        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            while (in.readableBytes() >= 3) {
                int headerSize = in.getUnsignedByte(in.readerIndex());
                int bodySize = in.getUnsignedShort(in.readerIndex() + 1);
                if (in.readableBytes() < 3 + headerSize + bodySize) {
                    return;
                }
                in.skipBytes(3);
                byte[] headerBytes = new byte[headerSize];
                byte[] body = new byte[bodySize];
                in.readBytes(headerBytes).readBytes(body);
                Base.Header header = Base.Header.parseFrom(headerBytes);
                if (header.getDecompressSize() > 0) {
                    body = LZ4.safeDecompressor().decompress(body, header.getDecompressSize());
                    header = header.toBuilder().setDecompressSize(0).build();
                }
                out.add(new Frame(header, body));
            }
        }
    }

    private final class Handler extends ChannelInboundHandlerAdapter {
        private Conn conn;

        @Override
        public void channelActive(ChannelHandlerContext ctx) {
            conn = new Conn(ctx.channel());
            synchronized (GameServerStub.this) {
                conns.add(conn);
                openedSockets++;
            }
        }

        @Override
        public void channelRead(ChannelHandlerContext ctx, Object msg) {
            Frame frame = (Frame) msg;
            try {
                onFrame(conn, frame.header, frame.body);
            } catch (Exception e) {
                logger.warn("cannot handle message {}", frame.header.getMsgId(), e);
            }
        }

        @Override
        public void channelInactive(ChannelHandlerContext ctx) {
            synchronized (GameServerStub.this) {
                conns.remove(conn);
                closedSockets++;
                users.values().stream().filter(u -> u.conn == conn).forEach(u -> u.conn = null);
            }
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            logger.debug("socket error", cause);
            ctx.close();
        }
    }

    static int msgId(int descId, int index) {
        return ((descId < 0 ? 1 : 0) << 20) + (Math.abs(descId) << 11) + index;
    }

    private int idOf(Descriptor d) {
        Integer id = idsByName.get(d.getFullName());
        if (id == null) {
            Protocol p = settings.protocols.stream().filter(x -> x.file.equals(d.getFile().getName())).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no protocol id for " + d.getFile().getName()));
            id = msgId(p.id, d.getIndex());
        }
        return id;
    }

    private static Base.Header header(int msgId, int serviceId, int subId, int seq, ErrorCode code) {
        return Base.Header.newBuilder().setMsgId(msgId).setServiceId(serviceId).setSubId(subId).setSeq(seq)
                .setErrorCode(code).build();
    }

    private ChannelFuture send(Conn c, Base.Header header, byte[] body) {
        if (compressBody && body.length > 0) {
            header = header.toBuilder().setDecompressSize(body.length).build();
            body = LZ4.fastCompressor().compress(body);
        }
        byte[] headerBytes = header.toByteArray();
        ByteBuf buf = Unpooled.buffer(3 + headerBytes.length + body.length);
        buf.writeByte(headerBytes.length).writeShort(body.length).writeBytes(headerBytes).writeBytes(body);
        return c.ch.writeAndFlush(buf);
    }

    /** Answers a request (or echoes a send) with the request's seq and service/sub ids. */
    private void respond(Conn c, Base.Header req, int msgId, ErrorCode code, byte[] body) {
        if (multiMessage && req.getSeq() > 0 && code == SUCCESS && msgId != idOf(Base.AuthenticationRes.getDescriptor())) {
            Usr u = userOf(c, req);
            Base.MultiMessage.Builder multi = Base.MultiMessage.newBuilder();
            List<Base.Payload> held = u == null ? null : packed.remove(u.id);
            if (held != null) {
                held.forEach(p -> multi.addPayload(compressed(p)));
            }
            multi.setReply(compressed(Base.Payload.newBuilder().setMsgId(msgId).setData(ByteString.copyFrom(body)).build()));
            msgId = idOf(Base.MultiMessage.getDescriptor());
            body = multi.build().toByteArray();
        }
        send(c, header(msgId, req.getServiceId(), req.getSubId(), req.getSeq(), code), body);
    }

    private Base.Payload compressed(Base.Payload p) {
        if (!compressPayload || p.getData().isEmpty()) {
            return p;
        }
        return p.toBuilder().setDecompressSize(p.getData().size())
                .setData(ByteString.copyFrom(LZ4.fastCompressor().compress(p.getData().toByteArray()))).build();
    }

    private void reply(Conn c, Base.Header req, ErrorCode code, Message res) {
        respond(c, req, idOf(res.getDescriptorForType()), code, res.toByteArray());
    }

    private ChannelFuture push(Conn c, int serviceId, int subId, Message m) {
        return c == null ? null : send(c, header(idOf(m.getDescriptorForType()), serviceId, subId, 0, SUCCESS), m.toByteArray());
    }

    private void push(Usr u, Message m) {
        push(u.conn, u.serviceId, u.subId, m);
    }

    // ---- requests

    private synchronized void onFrame(Conn c, Base.Header h, byte[] body) throws InvalidProtocolBufferException {
        int id = h.getMsgId();
        String name = namesById.getOrDefault(id,
                (id >> 20) == 1 && ((id >> 11) & 0x1ff) == -CUSTOM ? "custom:" + (id & 0x7ff) : "msg:" + id);
        received.merge(name, 1, Integer::sum);
        lastBodies.put(name, body);
        Usr u = userOf(c, h);
        switch (name) {
            case "Ping":
                push(c, 0, 0, Base.Pong.getDefaultInstance());
                break;
            case "PauseClientStateCheck":
            case "ResumeClientStateCheck":
            case "ClientStateOK":
                break;
            case "AuthenticationReq":
                authenticate(c, h, Base.AuthenticationReq.parseFrom(body));
                break;
            case "GetChannelListReq": {
                Service s = services.get(Base.GetChannelListReq.parseFrom(body).getServiceId());
                boolean none = s == null || s.channels.isEmpty();
                reply(c, h, none ? CHANNEL_LIST_FAIL_NO_CHANNEL_LIST : SUCCESS,
                        Base.GetChannelListRes.newBuilder().addAllChannelList(none ? List.of() : s.channels).build());
                break;
            }
            case "GetChannelInfoReq": {
                Base.GetChannelInfoReq q = Base.GetChannelInfoReq.parseFrom(body);
                ErrorCode e = channelError(q.getServiceId(), q.getChannelId(), CHANNEL_INFO_FAIL_INVALID_SERVICE_ID,
                        CHANNEL_INFO_FAIL_INVALID_CHANNEL_ID, CHANNEL_INFO_FAIL_CHANNEL_NOT_FOUND);
                Base.GetChannelInfoRes.Builder r = Base.GetChannelInfoRes.newBuilder();
                if (e == SUCCESS) {
                    r.setChannelInfo(channelInfo(q.getServiceId(), q.getChannelId()));
                }
                reply(c, h, e, r.build());
                break;
            }
            case "GetAllChannelInfoReq": {
                int sid = Base.GetAllChannelInfoReq.parseFrom(body).getServiceId();
                ErrorCode e = allChannelsError(sid, ALL_CHANNEL_INFO_FAIL_INVALID_SERVICE_ID, ALL_CHANNEL_INFO_FAIL_NO_CHANNEL_INFO);
                Base.GetAllChannelInfoRes.Builder r = Base.GetAllChannelInfoRes.newBuilder();
                if (e == SUCCESS) {
                    services.get(sid).channels.forEach(ch -> r.putChannelInfo(ch, channelInfo(sid, ch)));
                }
                reply(c, h, e, r.build());
                break;
            }
            case "GetChannelCountInfoReq": {
                Base.GetChannelCountInfoReq q = Base.GetChannelCountInfoReq.parseFrom(body);
                ErrorCode e = channelError(q.getServiceId(), q.getChannelId(), CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID,
                        CHANNEL_COUNT_INFO_FAIL_INVALID_CHANNEL_ID, CHANNEL_COUNT_INFO_FAIL_CHANNEL_NOT_FOUND);
                Base.GetChannelCountInfoRes.Builder r = Base.GetChannelCountInfoRes.newBuilder();
                if (e == SUCCESS) {
                    r.setChannelCountInfo(channelCount(q.getServiceId(), q.getChannelId()));
                }
                reply(c, h, e, r.build());
                break;
            }
            case "GetAllChannelCountInfoReq": {
                int sid = Base.GetAllChannelCountInfoReq.parseFrom(body).getServiceId();
                ErrorCode e = allChannelsError(sid, ALL_CHANNEL_COUNT_INFO_FAIL_INVALID_SERVICE_ID,
                        ALL_CHANNEL_COUNT_INFO_FAIL_NO_CHANNEL_INFO);
                Base.GetAllChannelCountInfoRes.Builder r = Base.GetAllChannelCountInfoRes.newBuilder();
                if (e == SUCCESS) {
                    services.get(sid).channels.forEach(ch -> r.putChannelCountInfo(ch, channelCount(sid, ch)));
                }
                reply(c, h, e, r.build());
                break;
            }
            case "LoginReq":
                login(c, h, Base.LoginReq.parseFrom(body));
                break;
            case "LogoutReq":
                if (u != null) {
                    logout(u);
                }
                reply(c, h, u == null ? LOGOUT_FAIL_CONTENT : SUCCESS,
                        Base.LogoutRes.newBuilder().addAllPayload(Base.LogoutReq.parseFrom(body).getPayloadList()).build());
                break;
            case "SnapshotReq":
                reply(c, h, u == null ? SNAPSHOT_FAIL_CONTENT : SUCCESS,
                        Base.SnapshotRes.newBuilder().addAllPayload(Base.SnapshotReq.parseFrom(body).getPayloadList()).build());
                break;
            case "CreateRoomReq":
                createRoom(c, h, u, Base.CreateRoomReq.parseFrom(body));
                break;
            case "JoinRoomReq":
                joinRoom(c, h, u, Base.JoinRoomReq.parseFrom(body));
                break;
            case "LeaveRoomReq": {
                Base.LeaveRoomRes.Builder r = Base.LeaveRoomRes.newBuilder()
                        .addAllPayload(Base.LeaveRoomReq.parseFrom(body).getPayloadList());
                if (u == null || u.room == null) {
                    reply(c, h, LEAVE_ROOM_FAIL_CONTENT, r.build());
                } else {
                    r.setRoomId(u.room.id);
                    leave(u);
                    reply(c, h, SUCCESS, r.build());
                }
                break;
            }
            case "NamedRoomReq":
                namedRoom(c, h, u, Base.NamedRoomReq.parseFrom(body));
                break;
            case "MatchRoomReq":
                matchRoom(c, h, u, Base.MatchRoomReq.parseFrom(body));
                break;
            case "MatchUserStartReq":
                matchUserStart(c, h, u, Base.MatchUserStartReq.parseFrom(body));
                break;
            case "MatchUserCancelReq": {
                String type = Base.MatchUserCancelReq.parseFrom(body).getRoomType();
                ErrorCode e = u == null ? MATCH_USER_CANCEL_FAIL : u.room != null ? MATCH_USER_CANCEL_FAIL_ALREADY_JOINED_ROOM
                        : u.ticket == null || u.ticket.party || !u.ticket.type.equals(type) ? MATCH_USER_CANCEL_FAIL_NOT_IN_PROGRESS
                        : SUCCESS;
                if (e == SUCCESS) {
                    dropTicket(u.ticket);
                }
                reply(c, h, e, Base.MatchUserCancelRes.getDefaultInstance());
                break;
            }
            case "MatchPartyStartReq":
                matchPartyStart(c, h, u, Base.MatchPartyStartReq.parseFrom(body));
                break;
            case "MatchPartyCancelReq": {
                String type = Base.MatchPartyCancelReq.parseFrom(body).getRoomType();
                ErrorCode e = u == null || u.room == null || !u.room.party ? MATCH_PARTY_CANCEL_FAIL_CONTENT
                        : u.ticket == null || !u.ticket.party || !u.ticket.type.equals(type) ? MATCH_PARTY_CANCEL_FAIL_PARTY_MATCH_WEIRD
                        : SUCCESS;
                Message r = Base.MatchPartyCancelResOrNoti.getDefaultInstance();
                reply(c, h, e, r);
                if (e == SUCCESS) {
                    List<Usr> members = u.ticket.members;
                    dropTicket(u.ticket);
                    members.stream().filter(m -> m != u).forEach(m -> push(m, r));
                }
                break;
            }
            case "MoveChannelReq": {
                Base.MoveChannelReq q = Base.MoveChannelReq.parseFrom(body);
                ErrorCode e = u == null ? MOVE_CHANNEL_FAIL_CONTENT
                        : !services.get(u.serviceId).channels.contains(q.getChannelId()) ? MOVE_CHANNEL_FAIL_NODE_NOT_FOUND
                        : u.channel.equals(q.getChannelId()) ? MOVE_CHANNEL_FAIL_ALREADY_JOINED_CHANNEL
                        : u.room != null ? MOVE_CHANNEL_FAIL_ALREADY_JOINED_ROOM : SUCCESS;
                if (e == SUCCESS) {
                    u.channel = q.getChannelId();
                }
                reply(c, h, e, Base.MoveChannelRes.newBuilder().addAllPayload(q.getPayloadList())
                        .setChannelId(e == SUCCESS ? u.channel : "").build());
                break;
            }
            default:
                // content protocol and raw custom messages (and Base messages sent to the server
                // that it has no use for): echoed with the same seq and body
                respond(c, h, id, SUCCESS, body);
        }
    }

    private void authenticate(Conn c, Base.Header h, Base.AuthenticationReq q) {
        if (q.getAccountId().isEmpty()) {
            reply(c, h, AUTH_FAIL_INVALID_ACCOUNT_ID, Base.AuthenticationRes.getDefaultInstance());
            return;
        }
        c.account = q.getAccountId();
        Base.AuthenticationRes.Builder r = Base.AuthenticationRes.newBuilder();
        for (Base.Payload p : q.getPayloadList()) {
            Integer id = idsByName.get(p.getMsgName());
            r.addPayload(id == null ? p : p.toBuilder().setMsgId(id).build());
        }
        settings.services.forEach(s -> r.putServiceIds(s.name, s.id));
        settings.protocols.forEach(p -> r.putProtobufNumbers(p.file, p.id));
        users.values().stream().filter(u -> u.account.equals(c.account)).forEach(u -> r.addUserList(
                Base.LoginedUserInfo.newBuilder().setUserId(u.id).setServiceId(u.serviceId).setSubId(u.subId)
                        .setUserType(u.userType).setChannelId(u.channel)));
        reply(c, h, SUCCESS, r.build());
    }

    private void login(Conn c, Base.Header h, Base.LoginReq q) {
        Service s = services.get(h.getServiceId());
        String ch = q.getChannelId();
        Usr u = c.account == null ? null : users.values().stream().filter(x -> x.account.equals(c.account)
                && x.serviceId == h.getServiceId() && x.subId == h.getSubId()).findFirst().orElse(null);
        ErrorCode e = c.account == null ? LOGIN_FAIL_CONTENT
                : s == null ? LOGIN_FAIL_INVALID_SERVICEID
                : s.channels.isEmpty() ? (ch.isEmpty() ? SUCCESS : LOGIN_FAIL_INVALID_CHANNEL_ID)
                : s.channels.contains(ch) ? SUCCESS : LOGIN_FAIL_INVALID_CHANNEL_ID;
        if (e == SUCCESS && q.getUserType().isEmpty()) {
            e = LOGIN_FAIL_INVALID_USERTYPE;
        } else if (e == SUCCESS && u != null) {
            e = !u.channel.equals(ch) ? LOGIN_FAIL_LOGINED_OTHER_CHANNEL
                    : !u.userType.equals(q.getUserType()) ? LOGIN_FAIL_LOGINED_OTHER_USER_TYPE : SUCCESS;
        }
        Base.LoginRes.Builder r = Base.LoginRes.newBuilder().addAllPayload(q.getPayloadList())
                .setServiceId(h.getServiceId()).setUserType(q.getUserType()).setChannelId(ch);
        if (e == SUCCESS) {
            r.setIsRelogined(u != null);
            if (u == null) {
                u = new Usr();
                u.id = nextUserId++;
                u.account = c.account;
                u.serviceId = h.getServiceId();
                u.subId = h.getSubId();
                u.userType = q.getUserType();
                u.channel = ch;
                users.put(u.id, u);
            }
            u.conn = c;
            r.setUserId(u.id).setIsUserMatching(u.ticket != null).setRejoinedRoomId(u.room == null ? 0 : u.room.id);
        }
        reply(c, h, e, r.build());
    }

    private void logout(Usr u) {
        leave(u);
        dropTicket(u.ticket);
        users.remove(u.id);
        packed.remove(u.id);
    }

    private Usr userOf(Conn c, Base.Header h) {
        for (Usr u : users.values()) {
            if (u.conn == c && u.serviceId == h.getServiceId() && u.subId == h.getSubId()) {
                return u;
            }
        }
        return null;
    }

    // ---- channels

    private ErrorCode channelError(int serviceId, String channelId, ErrorCode badService, ErrorCode badChannel,
                                   ErrorCode notFound) {
        Service s = services.get(serviceId);
        return s == null ? badService : channelId.isEmpty() ? badChannel : s.channels.contains(channelId) ? SUCCESS : notFound;
    }

    private ErrorCode allChannelsError(int serviceId, ErrorCode badService, ErrorCode noChannels) {
        Service s = services.get(serviceId);
        return s == null ? badService : s.channels.isEmpty() ? noChannels : SUCCESS;
    }

    private Base.ChannelCountInfo channelCount(int serviceId, String channelId) {
        int userCount = (int) users.values().stream().filter(u -> u.serviceId == serviceId && u.channel.equals(channelId)).count();
        int roomCount = (int) rooms.values().stream().filter(r -> r.serviceId == serviceId && r.channel.equals(channelId)).count();
        return Base.ChannelCountInfo.newBuilder().setChannelId(channelId).setUserCount(userCount).setRoomCount(roomCount).build();
    }

    private Base.ChannelInfo channelInfo(int serviceId, String channelId) {
        Base.ChannelCountInfo count = channelCount(serviceId, channelId);
        String text = "users=" + count.getUserCount() + ",rooms=" + count.getRoomCount();
        return Base.ChannelInfo.newBuilder().addPayload(Base.Payload.newBuilder().setMsgId(msgId(CUSTOM, CHANNEL_INFO_MSG))
                .setData(ByteString.copyFromUtf8(text))).build();
    }

    // ---- rooms

    private Room newRoom(Usr u, String type, String name, String group, boolean party) {
        Room r = new Room();
        r.id = nextRoomId++;
        r.type = type;
        r.name = name.isEmpty() ? type + "-" + r.id : name;
        r.group = group;
        r.party = party;
        r.serviceId = u.serviceId;
        r.channel = u.channel;
        rooms.put(r.id, r);
        return r;
    }

    private void join(Usr u, Room r) {
        r.members.add(u);
        u.room = r;
    }

    private void leave(Usr u) {
        Room r = u.room;
        if (r == null) {
            return;
        }
        r.members.remove(u);
        u.room = null;
        if (r.members.isEmpty()) {
            rooms.remove(r.id);
        }
    }

    private void createRoom(Conn c, Base.Header h, Usr u, Base.CreateRoomReq q) {
        ErrorCode e = u == null || q.getRoomType().isEmpty() ? CREATE_ROOM_FAIL_CONTENT
                : u.room != null ? CREATE_ROOM_FAIL_ALREADY_JOINED_ROOM : SUCCESS;
        Base.CreateRoomRes.Builder r = Base.CreateRoomRes.newBuilder().addAllPayload(q.getPayloadList());
        if (e == SUCCESS) {
            Room room = newRoom(u, q.getRoomType(), "", q.getMatchingGroup(), false);
            join(u, room);
            r.setRoomId(room.id).setRoomName(room.name);
        }
        reply(c, h, e, r.build());
    }

    private void joinRoom(Conn c, Base.Header h, Usr u, Base.JoinRoomReq q) {
        Room room = rooms.get(q.getRoomId());
        ErrorCode e = u == null ? JOIN_ROOM_FAIL_CONTENT
                : u.room != null ? JOIN_ROOM_FAIL_ALREADY_JOINED_ROOM
                : room == null || !room.type.equals(q.getRoomType()) ? JOIN_ROOM_FAIL_ROOM_DOES_NOT_EXIST
                : room.members.size() >= settings.roomCapacity ? JOIN_ROOM_FAIL_ALREADY_FULL : SUCCESS;
        Base.JoinRoomRes.Builder r = Base.JoinRoomRes.newBuilder().addAllPayload(q.getPayloadList());
        if (e == SUCCESS) {
            join(u, room);
            r.setRoomId(room.id).setRoomName(room.name);
        }
        reply(c, h, e, r.build());
    }

    private void namedRoom(Conn c, Base.Header h, Usr u, Base.NamedRoomReq q) {
        Room room = u == null ? null : rooms.values().stream().filter(x -> x.serviceId == u.serviceId
                && x.type.equals(q.getRoomType()) && x.name.equals(q.getRoomName())).findFirst().orElse(null);
        ErrorCode e = u == null ? NAMED_ROOM_FAIL_CONTENT
                : q.getRoomName().isEmpty() ? NAMED_ROOM_FAIL_INVALID_ROOM_NAME
                : u.room != null ? NAMED_ROOM_FAIL_ALREADY_JOINED_ROOM
                : room != null && room.members.size() >= settings.roomCapacity ? NAMED_ROOM_FAIL_CONTENT : SUCCESS;
        Base.NamedRoomRes.Builder r = Base.NamedRoomRes.newBuilder().addAllPayload(q.getPayloadList());
        if (e == SUCCESS) {
            r.setCreated(room == null);
            if (room == null) {
                room = newRoom(u, q.getRoomType(), q.getRoomName(), "", q.getParty());
            }
            join(u, room);
            r.setRoomId(room.id).setRoomName(room.name);
        }
        reply(c, h, e, r.build());
    }

    private void matchRoom(Conn c, Base.Header h, Usr u, Base.MatchRoomReq q) {
        Room room = u == null ? null : rooms.values().stream().filter(x -> x != u.room && !x.party
                && x.serviceId == u.serviceId && x.type.equals(q.getRoomType()) && x.group.equals(q.getMatchingGroup())
                && x.members.size() < settings.roomCapacity).findFirst().orElse(null);
        ErrorCode e = u == null ? MATCH_ROOM_FAIL_CONTENT
                : u.room != null && !q.getMoveRoom() ? MATCH_ROOM_FAIL_ALREADY_JOINED_ROOM
                : u.ticket != null ? MATCH_ROOM_FAIL_IN_PROGRESS
                : room == null && !q.getCreate() ? MATCH_ROOM_FAIL_MATCHED_ROOM_DOES_NOT_EXIST : SUCCESS;
        Base.MatchRoomRes.Builder r = Base.MatchRoomRes.newBuilder().addAllPayload(q.getPayloadList())
                .setResultCode(e.getNumber());
        if (e == SUCCESS) {
            leave(u);
            r.setCreated(room == null);
            if (room == null) {
                room = newRoom(u, q.getRoomType(), "", q.getMatchingGroup(), false);
            }
            join(u, room);
            r.setRoomId(room.id).setRoomName(room.name);
        }
        reply(c, h, e, r.build());
    }

    // ---- matchmaking: two tickets (users or parties) in one roomType + group queue make a room

    private void matchUserStart(Conn c, Base.Header h, Usr u, Base.MatchUserStartReq q) {
        ErrorCode e = u == null || u.ticket != null ? MATCH_USER_START_FAIL_CONTENT
                : u.room != null ? MATCH_USER_START_FAIL_ALREADY_JOINED_ROOM : SUCCESS;
        reply(c, h, e, Base.MatchUserStartRes.newBuilder().addAllPayload(q.getPayloadList()).build());
        if (e == SUCCESS) {
            enqueue(q.getRoomType(), q.getMatchingGroup(), false, List.of(u));
        }
    }

    private void matchPartyStart(Conn c, Base.Header h, Usr u, Base.MatchPartyStartReq q) {
        ErrorCode e = u == null || u.room == null || !u.room.party ? MATCH_PARTY_START_FAIL_CONTENT
                : u.room.members.stream().anyMatch(m -> m.ticket != null) ? MATCH_PARTY_START_FAIL_PARTY_MATCH_WEIRD : SUCCESS;
        Base.MatchPartyStartResOrNoti r = Base.MatchPartyStartResOrNoti.newBuilder().addAllPayload(q.getPayloadList()).build();
        reply(c, h, e, r);
        if (e == SUCCESS) {
            u.room.members.stream().filter(m -> m != u).forEach(m -> push(m, r));
            enqueue(q.getRoomType(), q.getMatchingGroup(), true, new ArrayList<>(u.room.members));
        }
    }

    private void enqueue(String type, String group, boolean party, List<Usr> members) {
        Ticket t = new Ticket();
        t.key = type + "\n" + group;
        t.type = type;
        t.party = party;
        t.members = members;
        members.forEach(m -> m.ticket = t);
        List<Ticket> queue = queues.computeIfAbsent(t.key, k -> new ArrayList<>());
        if (queue.isEmpty()) {
            queue.add(t);
            t.timeout = timer.schedule(() -> {
                synchronized (this) {
                    if (queue.contains(t)) {
                        dropTicket(t);
                        t.members.forEach(m -> push(m, Base.MatchUserTimeout.getDefaultInstance()));
                    }
                }
            }, settings.matchTimeoutMillis, TimeUnit.MILLISECONDS);
            return;
        }
        Ticket other = queue.get(0);
        dropTicket(other);
        Usr first = other.members.get(0);
        leave(first);
        Room room = newRoom(first, type, "", group, false);
        for (Ticket ticket : List.of(other, t)) {
            for (Usr m : ticket.members) {
                m.ticket = null;
                leave(m);
                join(m, room);
                push(m, Base.MatchUserDone.newBuilder().setCreated(true).setRoomId(room.id).build());
            }
        }
    }

    private void dropTicket(Ticket t) {
        if (t == null) {
            return;
        }
        List<Ticket> queue = queues.get(t.key);
        if (queue != null) {
            queue.remove(t);
        }
        if (t.timeout != null) {
            t.timeout.cancel(false);
        }
        t.members.forEach(m -> m.ticket = null);
    }

    // ---- admin pushes: one parser for standard input and for tests

    /** Runs one command line (see {@link #HELP}); answers "ok..." or "error: ...". */
    public synchronized String command(String line) {
        String[] a = line.trim().split("\\s+", 3);
        String rest = a.length > 2 ? a[2] : "";
        try {
            switch (a[0]) {
                case "notice": {
                    String text = line.trim().substring("notice".length()).trim();
                    List<Usr> online = users.values().stream().filter(u -> u.conn != null).collect(Collectors.toList());
                    online.forEach(u -> push(u, Base.Notice.newBuilder().setMessage(text).build()));
                    return "ok: notice to " + online.size() + " users";
                }
                case "kickout":
                    return closeAccount(a[1], Base.AdminKickoutNoti.newBuilder().setMessage(rest).build());
                case "closeconnection":
                    return closeAccount(a[1], Base.ForceCloseConnectionNoti.getDefaultInstance());
                case "reset":
                    conns.stream().filter(c -> a[1].equals(c.account)).forEach(c -> c.ch.config().setOption(ChannelOption.SO_LINGER, 0));
                    // fall through: closed like disconnect
                case "disconnect":
                    return closeAccount(a[1], null);
                case "closesession": {
                    Usr u = user(a[1]);
                    push(u.conn, 0, 0, Base.ForceCloseSessionNoti.newBuilder().setServiceId(u.serviceId).setSubId(u.subId).build());
                    logout(u);
                    return "ok";
                }
                case "forcelogout": {
                    Usr u = user(a[1]);
                    push(u, Base.ForceLogoutNoti.getDefaultInstance());
                    logout(u);
                    return "ok";
                }
                case "forceleaveroom": {
                    Usr u = user(a[1]);
                    if (u.room == null) {
                        return "error: user " + u.id + " is in no room";
                    }
                    push(u, Base.ForceLeaveRoomNoti.newBuilder().setRoomId(u.room.id).build());
                    leave(u);
                    return "ok";
                }
                case "movechannel": {
                    Usr u = user(a[1]);
                    if (!services.get(u.serviceId).channels.contains(rest) || u.room != null) {
                        return "error: unknown channel or user in a room";
                    }
                    u.channel = rest;
                    push(u, Base.MoveChannelNoti.newBuilder().setChannelId(rest).build());
                    return "ok";
                }
                case "statecheck":
                    push(user(a[1]), Base.ClientStateCheck.getDefaultInstance());
                    return "ok";
                case "packing": {
                    List<String> words = List.of(line.trim().split("\\s+"));
                    setPacking(words.contains("multi"), words.contains("body"), words.contains("payload"));
                    return "ok: multi=" + multiMessage + " body=" + compressBody + " payload=" + compressPayload;
                }
                case "pack": {
                    String[] p = line.trim().split("\\s+", 5);
                    pack(Integer.parseInt(p[1]), Base.Payload.newBuilder().setPriority(Integer.parseInt(p[2]))
                            .setMsgId(msgId(CUSTOM, Integer.parseInt(p[3])))
                            .setData(ByteString.copyFromUtf8(p.length > 4 ? p[4] : "")).build());
                    return "ok";
                }
                case "status":
                    return "connections=" + conns.size() + " users=" + users.size() + " rooms=" + rooms.size()
                            + " tickets=" + queues.values().stream().mapToInt(List::size).sum();
                case "help":
                    return HELP;
                default:
                    return "error: unknown command (try help)";
            }
        } catch (RuntimeException e) {
            return "error: " + e;
        }
    }

    private String closeAccount(String account, Message noti) {
        int n = 0;
        for (Conn c : new ArrayList<>(conns)) {
            if (!account.equals(c.account)) {
                continue;
            }
            n++;
            if (noti == null) {
                c.ch.close();
                continue;
            }
            users.values().stream().filter(u -> u.conn == c).collect(Collectors.toList()).forEach(this::logout);
            push(c, 0, 0, noti).addListener(ChannelFutureListener.CLOSE);
        }
        return n == 0 ? "error: no connection of account " + account : "ok: " + n + " connections";
    }

    private Usr user(String id) {
        Usr u = users.get(Integer.parseInt(id));
        if (u == null) {
            throw new IllegalArgumentException("no logged-in user " + id);
        }
        return u;
    }

    /** Args: tcp port, tls port (0 = free port), settings file. Reads commands from standard input. */
    public static void main(String[] args) throws Exception {
        GameServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 0,
                args.length > 1 ? Integer.parseInt(args[1]) : 0, args.length > 2 ? args[2] : "stubs/gameserver.json");
        System.out.println("game server stand-in on 127.0.0.1: tcp " + stub.tcpPort() + ", tls " + stub.tlsPort()
                + " (type help)");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) {
                System.out.println(stub.command(line));
            }
        }
        new CountDownLatch(1).await();
    }
}
