// Stand-in for the fleet backend (the KeyCore REST server of core/repository/net, and the fleet backend's session step
// that JavaScript would ask for): an HTTPS server on 127.0.0.1 that keeps its sessions, keys and messages in memory.
package com.braretec.stubs.backend;

import static com.braretec.stubs.SessionRecords.concat;
import static com.braretec.stubs.SessionRecords.sign;

import com.braretec.stubs.SessionRecords;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.interfaces.ECPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The backend for one vehicle (its Bluetooth name and key pair, given to the constructor). Each session (made from
 * a session request token, or by {@link #newSession}) gets an api key, a secret and a virtual key for the vehicle,
 * issued for the session's client key and signed with the middleware key in the message GetVirtualKeysUseCase
 * checks. Every REST call must carry x-kaas-apikey and x-kaas-signature as SignatureInterceptor signs them, or it
 * is answered 401 with an error body.
 *
 * <p>ECU messages: each change of a key makes one for the vehicle's shared device, whose bytes are the UTF-8 text
 * "ISSUE|UPDATE|REVOKE id version". RTC sync answers: seed, then the server time (epoch ms, 8 bytes big-endian),
 * then the middleware key's signature (SHA256withECDSA, DER) over those two.
 */
public final class BackendServer {

  /** Private half of the key whose public half is in the assets named by internal/session/PublicKey. */
  private static final String ROOT_PRIVATE_KEY =
      "MEECAQAwEwYHKoZIzj0CAQYIKoZIzj0DAQcEJzAlAgEBBCAKmeGnDMhELEaOZvDsZNNQ5gEWfR8jlRQhks5/ut2FJg==";
  private static final String PASSWORD = "backend";

  /** Settings of the keys this backend issues; the defaults serve the vehicle stand-in. A null shared device id
   *  issues keys without one: their signed message leaves it out and they make no ECU message. */
  public String sharedDeviceId = "shared-device-1";
  public String moduleType = "RCK_2";
  public String actionsAllowed = "LOCK,UNLOCK";
  public int numberOfActionsAllowed = 100;
  public long validityMillis = 30L * 24 * 3600 * 1000;
  /** Keys issued from now on carry a signature by another key than the middleware key. */
  public boolean forgeSignatures;

  private final String bluetoothName;
  private final KeyPair vehicleKeys;
  private final KeyPair middlewareKeys;
  private final Gson gson = new Gson();
  private final SecureRandom random = new SecureRandom();
  private final Map<String, Session> sessions = new LinkedHashMap<>();
  private final Map<String, Key> keys = new LinkedHashMap<>();
  private final List<JsonObject> ecuMessages = new ArrayList<>();
  private final List<JsonObject> ecuCommands = new CopyOnWriteArrayList<>();
  private final AtomicLong serials = new AtomicLong();
  private HttpsServer server;
  /** One certificate for every instance: the REST client is built once per run and keeps the trust it found. */
  private static SSLContext tls;
  private static File trustStore;

  /** One session: its credentials, client key and client device. */
  public static final class Session {
    public final String apiKey;
    public final String secretKey;
    public final String url;
    final PublicKey clientKey;
    String clientDeviceId;

    Session(String apiKey, String secretKey, String url, PublicKey clientKey, String clientDeviceId) {
      this.apiKey = apiKey;
      this.secretKey = secretKey;
      this.url = url;
      this.clientKey = clientKey;
      this.clientDeviceId = clientDeviceId;
    }
  }

  private static final class Key {
    final Session session;
    final JsonObject json;

    Key(Session session, JsonObject json) {
      this.session = session;
      this.json = json;
    }
  }

  public BackendServer(String bluetoothName, KeyPair vehicleKeys) throws Exception {
    this.bluetoothName = bluetoothName;
    this.vehicleKeys = vehicleKeys;
    this.middlewareKeys = SessionRecords.ephemeral();
  }

  public String bluetoothName() {
    return bluetoothName;
  }

  public KeyPair vehicleKeys() {
    return vehicleKeys;
  }

  /** "127.0.0.1:port", the url a session response token carries (the app puts https:// in front). */
  public String url() {
    return "127.0.0.1:" + server.getAddress().getPort();
  }

  /** Starts (again) on a free port, with a certificate for 127.0.0.1 made at the first start of any instance (keytool). */
  public synchronized BackendServer start() throws Exception {
    synchronized (BackendServer.class) {
      if (tls == null) {
        tls = makeTls();
      }
    }
    server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    server.setHttpsConfigurator(new HttpsConfigurator(tls));
    server.createContext("/", this::handle);
    server.start();
    return this;
  }

  private static SSLContext makeTls() throws Exception {
    final File dir = Files.createTempDirectory("backend").toFile();
    final File keyStoreFile = new File(dir, "backend.p12");
    final Process keytool = new ProcessBuilder(
            System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend", "-keyalg", "EC",
            "-groupname", "secp256r1", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-validity", "2",
            "-storetype", "PKCS12", "-keystore", keyStoreFile.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
        .redirectErrorStream(true).start();
    keytool.getInputStream().readAllBytes();
    if (keytool.waitFor() != 0) {
      throw new IOException("keytool failed");
    }
    final KeyStore keyStore = KeyStore.getInstance("PKCS12");
    try (InputStream in = new FileInputStream(keyStoreFile)) {
      keyStore.load(in, PASSWORD.toCharArray());
    }
    final Certificate certificate = keyStore.getCertificate("backend");
    final KeyStore trusted = KeyStore.getInstance("PKCS12");
    trusted.load(null, null);
    trusted.setCertificateEntry("backend", certificate);
    trustStore = new File(dir, "trust.p12");
    try (OutputStream out = new FileOutputStream(trustStore)) {
      trusted.store(out, PASSWORD.toCharArray());
    }
    final KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
    keyManagers.init(keyStore, PASSWORD.toCharArray());
    final SSLContext context = SSLContext.getInstance("TLS");
    context.init(keyManagers.getKeyManagers(), null, null);
    return context;
  }

  /** Makes this JVM's default trust (the one OkHttp takes) the server's certificate, as a device would trust it. */
  public void trustItsCertificate() {
    System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
    System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
  }

  public synchronized void stop() {
    if (server != null) {
      server.stop(0);
    }
  }

  /** The ECU commands uploaded so far, as sent ({"shared_device_id", "encoded_message"}). */
  public List<JsonObject> ecuCommands() {
    return ecuCommands;
  }

  /** The ids of the virtual keys it holds. */
  public synchronized List<String> virtualKeyIds() {
    return new ArrayList<>(keys.keySet());
  }

  /** The client device ids of its sessions (a session request token's push token, until the device updates it). */
  public synchronized List<String> clientDeviceIds() {
    final List<String> ids = new ArrayList<>();
    sessions.values().forEach(s -> ids.add(s.clientDeviceId));
    return ids;
  }

  /** The client key the virtual key with this id (its identity bytes, UTF-8) was issued for, or null. */
  public synchronized PublicKey issuedClientKey(byte[] virtualKeyIdentity) {
    final Key key = keys.get(new String(virtualKeyIdentity, StandardCharsets.UTF_8));
    return key == null ? null : key.session.clientKey;
  }

  /**
   * The fleet backend's step: from a session request token ("1$" + Base64 JSON with onlinePublicKey and
   * pushProviderToken) the session response token (version 2) that OpenSessionRequest accepts.
   */
  public String sessionResponseToken(String sessionRequestToken) throws Exception {
    final String[] parts = sessionRequestToken.split("\\$");
    final JsonObject request = JsonParser.parseString(
        new String(Base64.getMimeDecoder().decode(parts[1]), StandardCharsets.UTF_8)).getAsJsonObject();
    final PublicKey clientKey = publicKey(request.get("onlinePublicKey").getAsString());
    final JsonElement pushToken = request.get("pushProviderToken");
    final Session session = newSession(clientKey, pushToken == null || pushToken.isJsonNull() ? null : pushToken.getAsString());

    final JsonObject body = new JsonObject();
    body.addProperty("url", session.url);
    body.addProperty("apiKey", session.apiKey);
    body.addProperty("secretKey", session.secretKey);
    final KeyPair tokenKeys = SessionRecords.ephemeral();
    final KeyAgreement agreement = KeyAgreement.getInstance("ECDH");
    agreement.init(tokenKeys.getPrivate());
    agreement.doPhase(clientKey, true);
    final byte[] aesKey = MessageDigest.getInstance("SHA-256").digest(agreement.generateSecret());
    final byte[] nonce = new byte[12];
    random.nextBytes(nonce);
    final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new GCMParameterSpec(128, nonce));
    final byte[] encrypted = cipher.doFinal(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    final ECPublicKey point = (ECPublicKey) tokenKeys.getPublic();
    final byte[] tokenPublicKey = ("{\"Curve\":\"P-256\",\"X\":" + point.getW().getAffineX()
        + ",\"Y\":" + point.getW().getAffineY() + "}").getBytes(StandardCharsets.UTF_8);

    final JsonObject token = new JsonObject();
    token.addProperty("version", 2);
    token.addProperty("clientDeviceId", session.clientDeviceId);
    token.addProperty("backendPublicKey", base64(middlewareKeys.getPublic().getEncoded()));
    token.addProperty("backendPublicKeySignature", base64(sign(rootKey(), middlewareKeys.getPublic().getEncoded())));
    token.addProperty("TokenPublicKey", base64(tokenPublicKey));
    token.addProperty("Nonce", base64(nonce));
    token.addProperty("EncryptedMessage", base64(encrypted));
    token.addProperty("Signature", base64(sign(middlewareKeys.getPrivate(), concat(tokenPublicKey, nonce, encrypted))));
    return "1$" + base64(gson.toJson(token).getBytes(StandardCharsets.UTF_8));
  }

  /** A session for this client key: new credentials and a virtual key for the vehicle. */
  public synchronized Session newSession(PublicKey clientKey, String clientDeviceId) throws Exception {
    final byte[] secret = new byte[32];
    random.nextBytes(secret);
    final Session session = new Session(UUID.randomUUID().toString(), base64(secret), url(), clientKey, clientDeviceId);
    sessions.put(session.apiKey, session);
    final long now = System.currentTimeMillis() / 1000L;
    issue(session, UUID.randomUUID().toString(), sharedDeviceId, now, now + validityMillis / 1000L,
        numberOfActionsAllowed, actionsAllowed, true, 1, "ISSUE");
    return session;
  }

  private Key issue(Session session, String id, String device, long start, long end, int number, String actions,
                    boolean online, long version, String event) throws Exception {
    final JsonObject json = new JsonObject();
    json.addProperty("id", id);
    json.addProperty("shared_device_id", device);
    json.addProperty("bluetooth_name", bluetoothName);
    json.addProperty("ecu_message_version", 1);
    json.addProperty("version", version);
    json.addProperty("serial_number", serials.incrementAndGet());
    json.addProperty("validity_start_date", start);
    json.addProperty("validity_end_date", end);
    json.addProperty("interval_start_date", start);
    json.addProperty("interval_end_date", end);
    json.addProperty("client_device_public_key_online_flag", online);
    json.addProperty("client_device_actions_allowed", actions);
    json.addProperty("client_device_number_of_actions_allowed", number);
    json.addProperty("shared_device_public_key", base64(vehicleKeys.getPublic().getEncoded()));
    json.addProperty("shared_device_module_type", moduleType);
    // The message GetVirtualKeysUseCase checks, in its order and widths (big-endian ints).
    final byte[] message = concat(
        id.getBytes(StandardCharsets.UTF_8),
        ByteBuffer.allocate(12).putInt((int) json.get("serial_number").getAsLong())
            .putInt((int) start).putInt((int) end).array(),
        device == null ? new byte[0] : device.getBytes(StandardCharsets.UTF_8), bluetoothName.getBytes(StandardCharsets.UTF_8),
        vehicleKeys.getPublic().getEncoded(), new byte[] {1, (byte) (online ? 1 : 0)},
        actions.getBytes(StandardCharsets.UTF_8), ByteBuffer.allocate(4).putInt(number).array());
    json.addProperty("signature_middleware", base64(sign((forgeSignatures ? SessionRecords.ephemeral() : middlewareKeys).getPrivate(), message)));
    final Key key = new Key(session, json);
    keys.put(id, key);
    if (device != null) {
      addEcuMessage(device, (event + " " + id + " " + version).getBytes(StandardCharsets.UTF_8));
    }
    return key;
  }

  private JsonObject addEcuMessage(String device, byte[] bytes) {
    final JsonObject message = ecuMessage(device, bytes);
    ecuMessages.add(message);
    return message;
  }

  private JsonObject ecuMessage(String device, byte[] bytes) {
    final JsonObject message = new JsonObject();
    message.addProperty("id", ecuMessages.size() + 1);
    message.addProperty("shared_device_id", device);
    message.addProperty("serial_number", ecuMessages.stream()
        .filter(m -> m.get("shared_device_id").getAsString().equals(device)).count() + 1);
    message.addProperty("encoded_message", base64(bytes));
    return message;
  }

  private synchronized void handle(HttpExchange exchange) throws IOException {
    try {
      final String method = exchange.getRequestMethod();
      final String path = exchange.getRequestURI().getRawPath();
      final byte[] body = exchange.getRequestBody().readAllBytes();
      if ("/".equals(path)) {
        answer(exchange, 200, new JsonObject());
        return;
      }
      final Session session = sessions.get(exchange.getRequestHeaders().getFirst("x-kaas-apikey"));
      final String signature = exchange.getRequestHeaders().getFirst("x-kaas-signature");
      if (session == null || signature == null || !signature.equals(expectedSignature(session, method,
          exchange.getRequestHeaders().getFirst("Host"), path, new String(body, StandardCharsets.UTF_8)))) {
        // This 401 carries no WWW-Authenticate header, which HTTP requires on every 401 response.
        answer(exchange, 401, error(401, "Invalid api key or signature"));
        return;
      }
      final Map<String, List<String>> query = query(exchange.getRequestURI().getRawQuery());
      final JsonObject request = body.length == 0 ? new JsonObject()
          : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
      final String[] segments = path.substring(1).split("/");
      final String route = method + " " + path.replaceAll("/virtualkeys/[^/]+", "/virtualkeys/{id}")
          .replaceAll("/shareddevice/[^/]+", "/shareddevice/{id}");
      switch (route) {
        case "GET /mobilevkapi/1/virtualkeys": {
          final JsonArray list = new JsonArray();
          keys.values().stream().filter(k -> k.session == session).forEach(k -> list.add(k.json));
          answer(exchange, 200, wrap("virtual_keys", list));
          break;
        }
        case "POST /mobilevkapi/1/virtualkeys":
        case "PUT /mobilevkapi/1/virtualkeys/{id}": {
          final boolean create = "POST".equals(method);
          final Key old = create ? null : keys.get(segments[3]);
          if (!create && (old == null || old.session != session)) {
            answer(exchange, 404, error(404, "No such virtual key"));
            break;
          }
          final String id = create ? request.get("id").getAsString() : segments[3];
          final String device = create ? request.get("shared_device_id").getAsString()
              : old.json.get("shared_device_id").getAsString();
          if (create && (!device.equals(sharedDeviceId) || keys.containsKey(id))) {
            answer(exchange, 400, error(400, "Unknown shared device or existing key id"));
            break;
          }
          final Key key = issue(session, id, device, request.get("validity_start_date").getAsLong(),
              request.get("validity_end_date").getAsLong(),
              request.get("client_device_number_of_actions_allowed").getAsInt(),
              request.get("client_device_actions_allowed").getAsString(),
              request.get("client_device_public_key_online_flag").getAsBoolean(),
              create ? 1 : Math.max(request.get("version").getAsLong(), old.json.get("version").getAsLong() + 1),
              create ? "ISSUE" : "UPDATE");
          answer(exchange, 200, wrap("virtual_key", key.json));
          break;
        }
        case "POST /mobilevkapi/1/virtualkeys/{id}/revoke": {
          final Key key = keys.get(segments[3]);
          if (key == null || key.session != session) {
            answer(exchange, 404, error(404, "No such virtual key"));
            break;
          }
          keys.remove(segments[3]);
          addEcuMessage(key.json.get("shared_device_id").getAsString(),
              ("REVOKE " + segments[3] + " " + key.json.get("version").getAsLong()).getBytes(StandardCharsets.UTF_8));
          answer(exchange, 200, new JsonObject());
          break;
        }
        case "PUT /mobilevkapi/1/clientdevices":
          session.clientDeviceId = request.get("client_device_id").getAsString();
          answer(exchange, 200, new JsonObject());
          break;
        case "GET /mobilevkapi/1/middlewarepublickey": {
          final JsonObject key = new JsonObject();
          key.addProperty("public_key", base64(middlewareKeys.getPublic().getEncoded()));
          answer(exchange, 200, key);
          break;
        }
        case "GET /mobilevkapi/1/servertime": {
          final JsonObject time = new JsonObject();
          time.addProperty("timestamp", Instant.now().toString());
          answer(exchange, 200, time);
          break;
        }
        case "GET /1/syncgateway/ecumessages/mobile":
        case "GET /syncgateway/v1/syncgateway/ecumessages/shareddevice/{id}": {
          final List<String> devices = query.containsKey("sharedDevices") ? query.get("sharedDevices")
              : List.of(segments[segments.length - 1]);
          final JsonArray list = new JsonArray();
          ecuMessages.stream().filter(m -> devices.contains(m.get("shared_device_id").getAsString())
              && holdsKeyFor(session, m.get("shared_device_id").getAsString())).forEach(list::add);
          answer(exchange, 200, wrap("ecu_messages", list));
          break;
        }
        case "POST /1/syncgateway/ecumessages/mobile": {
          final JsonArray commands = request.getAsJsonArray("ecuCommands");
          for (JsonElement command : commands) {
            if (!holdsKeyFor(session, command.getAsJsonObject().get("shared_device_id").getAsString())) {
              answer(exchange, 400, error(400, "Unknown shared device"));
              return;
            }
          }
          commands.forEach(command -> ecuCommands.add(command.getAsJsonObject()));
          answer(exchange, 200, new JsonObject());
          break;
        }
        case "GET /1/syncgateway/ecumessages/rtc/sync": {
          final String device = query.get("sharedDeviceId").get(0);
          if (!holdsKeyFor(session, device)) {
            answer(exchange, 404, error(404, "Unknown shared device"));
            break;
          }
          final byte[] seedAndTime = concat(Base64.getMimeDecoder().decode(query.get("requestId").get(0)),
              ByteBuffer.allocate(8).putLong(System.currentTimeMillis()).array());
          final JsonObject message = ecuMessage(device, concat(seedAndTime, sign(middlewareKeys.getPrivate(), seedAndTime)));
          answer(exchange, 200, wrap("ecu_message", message));
          break;
        }
        default:
          answer(exchange, 404, error(404, "No such endpoint: " + method + " " + path));
      }
    } catch (Exception e) {
      answer(exchange, 500, error(500, String.valueOf(e)));
    }
  }

  private boolean holdsKeyFor(Session session, String device) {
    return keys.values().stream().anyMatch(k -> k.session == session
        && k.json.get("shared_device_id").getAsString().equals(device));
  }

  /** SignatureInterceptor's scheme: HMAC-SHA512 over apiKey+METHOD+host+path+body, route prefixes removed. */
  private static String expectedSignature(Session session, String method, String host, String path, String body)
      throws Exception {
    final String signedPath = path.replace("/mobilevkapi", "").replace("/1/syncgateway", "");
    final Mac mac = Mac.getInstance("HmacSHA512");
    mac.init(new SecretKeySpec(session.secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA512"));
    final String text = session.apiKey + "+" + method + "+" + host.replaceAll(":\\d+$", "") + "+" + signedPath + "+" + body;
    return base64(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
  }

  private static Map<String, List<String>> query(String raw) {
    final Map<String, List<String>> query = new LinkedHashMap<>();
    if (raw != null) {
      for (String pair : raw.split("&")) {
        final String[] nameValue = pair.split("=", 2);
        query.computeIfAbsent(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8), n -> new ArrayList<>())
            .add(nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
      }
    }
    return query;
  }

  private void answer(HttpExchange exchange, int code, JsonObject json) throws IOException {
    final byte[] bytes = gson.toJson(json).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
    exchange.sendResponseHeaders(code, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private static JsonObject wrap(String name, JsonElement value) {
    final JsonObject json = new JsonObject();
    json.add(name, value);
    return json;
  }

  private static JsonObject error(int code, String message) {
    final JsonObject json = new JsonObject();
    json.addProperty("code", code);
    json.addProperty("message", message);
    return json;
  }

  /** A client public key as the token carries it: Base64 of X.509 DER, with or without PEM lines. */
  private static PublicKey publicKey(String text) throws Exception {
    final String base64 = text.replaceAll("-----[A-Z ]+-----", "").replaceAll("[\\s\\x00]", "");
    return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(base64)));
  }

  private static PrivateKey rootKey() throws Exception {
    return KeyFactory.getInstance("EC").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(ROOT_PRIVATE_KEY)));
  }


  private static String base64(byte[] bytes) {
    return Base64.getEncoder().encodeToString(bytes);
  }
}
