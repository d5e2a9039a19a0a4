/*
 * Stands in for Dropbox's API servers (api.dropboxapi.com and content.dropboxapi.com) in tests.
 * A small working replacement of the part of Dropbox's HTTP API v2 that the app reaches through
 * the Dropbox Java SDK: users/get_current_account, files/upload, files/download, files/delete,
 * files/delete_v2, files/list_folder, auth/token/revoke and the OAuth2 token refresh.
 * It serves HTTPS on 127.0.0.1:443 with the given key store; the test JVM reaches it by name
 * through -Djdk.net.hosts.file and trusts its certificate through -Djavax.net.ssl.trustStore.
 * Each account keeps its files in its own folder; paths are case-insensitive as on Dropbox.
 */
package dropboxapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class DropboxApiServer {

    private static class Account {
        final String id = "dbid:" + UUID.randomUUID().toString().replace("-", "") + "AAA";
        final String name;
        final Path folder;
        final String namespace;
        // path_lower -> path_display of what was uploaded
        final Map<String, String> display = new ConcurrentHashMap<>();

        Account(String name, Path folder, String namespace) {
            this.name = name;
            this.folder = folder;
            this.namespace = namespace;
        }
    }

    private final Path root;
    private final String keyStorePath;
    private final char[] keyStorePassword;
    private final Map<String, Account> tokens = new ConcurrentHashMap<>();
    private final Map<String, Account> refreshTokens = new ConcurrentHashMap<>();
    private final Set<String> expired = ConcurrentHashMap.newKeySet();
    private final SecureRandom random = new SecureRandom();
    private HttpsServer server;
    private ExecutorService executor;

    public DropboxApiServer(String keyStorePath, String keyStorePassword) throws IOException {
        this(Files.createTempDirectory("dropbox"), keyStorePath, keyStorePassword);
    }

    public DropboxApiServer(Path root, String keyStorePath, String keyStorePassword) {
        this.root = root;
        this.keyStorePath = keyStorePath;
        this.keyStorePassword = keyStorePassword.toCharArray();
    }

    /** Registers an account reached with this access token (and refresh token, may be null); returns its folder. */
    public Path addAccount(String token, String refreshToken, String name) throws IOException {
        Account account = new Account(name, Files.createTempDirectory(root, "account"), String.valueOf(1000 + random.nextInt(1_000_000)));
        tokens.put(token, account);
        if (refreshToken != null) refreshTokens.put(refreshToken, account);
        return account.folder;
    }

    /** From now on the token is answered with expired_access_token. */
    public void expire(String token) {
        expired.add(token);
    }

    /** Whether calls with this token are served (known, not expired, not revoked). */
    public boolean accepts(String token) {
        return tokens.containsKey(token) && !expired.contains(token);
    }

    public void start() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(new File(keyStorePath), keyStorePassword);
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, keyStorePassword);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getPath();
            if (path.equals("/oauth2/token")) {
                refresh(ex, new String(body, StandardCharsets.UTF_8));
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
            Account account = tokens.get(token);
            if (account == null || expired.contains(token)) {
                String tag = account == null ? "invalid_access_token" : "expired_access_token";
                send(ex, 401, "{\"error_summary\":\"" + tag + "/..\",\"error\":{\".tag\":\"" + tag + "\"}}");
                return;
            }
            String header = ex.getRequestHeaders().getFirst("Dropbox-API-Arg");
            String arg = header != null ? header : new String(body, StandardCharsets.UTF_8);
            switch (path) {
                case "/2/users/get_current_account": send(ex, 200, account(account)); break;
                case "/2/auth/token/revoke":
                    tokens.values().removeIf(a -> a == account);
                    refreshTokens.values().removeIf(a -> a == account);
                    send(ex, 200, "null");
                    break;
                case "/2/files/upload": upload(ex, account, arg, body); break;
                case "/2/files/download": download(ex, account, arg); break;
                case "/2/files/delete": delete(ex, account, arg, false); break;
                case "/2/files/delete_v2": delete(ex, account, arg, true); break;
                case "/2/files/list_folder": list(ex, account, arg); break;
                default: send(ex, 400, "Unknown API function: " + path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    /**
     * The token endpoint here ignores any client id or secret sent with the form. Dropbox's access
     * token lapses after the reported expires_in of 14400 seconds, but this one keeps working
     * until expire is called for it.
     */
    private void refresh(HttpExchange ex, String form) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        if (!"refresh_token".equals(params.get("grant_type"))) {
            send(ex, 400, "{\"error\":\"unsupported_grant_type\",\"error_description\":\"grant_type is not supported\"}");
            return;
        }
        Account account = refreshTokens.get(String.valueOf(params.get("refresh_token")));
        if (account == null) {
            send(ex, 400, "{\"error\":\"invalid_grant\",\"error_description\":\"refresh token is invalid or revoked\"}");
            return;
        }
        byte[] secret = new byte[48];
        random.nextBytes(secret);
        String token = "sl." + Base64.getUrlEncoder().withoutPadding().encodeToString(secret);
        tokens.put(token, account);
        send(ex, 200, "{\"access_token\":" + q(token) + ",\"token_type\":\"bearer\",\"expires_in\":14400}");
    }

    private void upload(HttpExchange ex, Account account, String arg, byte[] body) throws IOException {
        String path = str(arg, "path");
        Path file = resolve(account, path);
        if (file == null || path.isEmpty()) {
            error(ex, "path", "malformed_path");
            return;
        }
        // Only the overwrite mode is honoured and autorename is ignored. Update and add both fail
        // with a conflict when the file exists, whereas Dropbox overwrites under update when the
        // rev matches and renames under autorename.
        boolean overwrite = "overwrite".equals(str(arg, "mode"));
        if (Files.isDirectory(file) || (Files.exists(file) && !overwrite)) {
            send(ex, 409, "{\"error_summary\":\"path/conflict/file/..\",\"error\":{\".tag\":\"path\",\"reason\":"
                    + "{\".tag\":\"conflict\",\"conflict\":{\".tag\":\"file\"}},\"upload_session_id\":\"\"}}");
            return;
        }
        Files.createDirectories(file.getParent());
        Files.write(file, body);
        for (int i = path.indexOf('/', 1); i > 0; i = path.indexOf('/', i + 1)) {
            account.display.putIfAbsent(path.substring(0, i).toLowerCase(Locale.ROOT), path.substring(0, i));
        }
        account.display.put(path.toLowerCase(Locale.ROOT), path);
        send(ex, 200, metadata(account, file));
    }

    private void download(HttpExchange ex, Account account, String arg) throws IOException {
        Path file = resolve(account, str(arg, "path"));
        if (file == null) {
            error(ex, "path", "malformed_path");
        } else if (!Files.exists(file)) {
            error(ex, "path", "not_found");
        } else if (Files.isDirectory(file)) {
            error(ex, "path", "not_file");
        } else {
            byte[] bytes = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Dropbox-API-Result", metadata(account, file));
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            ex.getResponseBody().write(bytes);
        }
    }

    private void delete(HttpExchange ex, Account account, String arg, boolean v2) throws IOException {
        Path file = resolve(account, str(arg, "path"));
        if (file == null || file.equals(account.folder)) {
            error(ex, "path_lookup", "malformed_path");
        } else if (!Files.exists(file)) {
            error(ex, "path_lookup", "not_found");
        } else {
            String metadata = metadata(account, file);
            try (Stream<Path> all = Files.walk(file)) {
                for (Path p : all.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    account.display.remove(lower(account, p));
                    Files.delete(p);
                }
            }
            send(ex, 200, v2 ? "{\"metadata\":" + metadata + "}" : metadata);
        }
    }

    private void list(HttpExchange ex, Account account, String arg) throws IOException {
        String path = str(arg, "path");
        Path folder = resolve(account, path);
        if (folder == null) {
            error(ex, "path", "malformed_path");
        } else if (!Files.exists(folder)) {
            error(ex, "path", "not_found");
        } else if (!Files.isDirectory(folder)) {
            error(ex, "path", "not_folder");
        } else {
            StringBuilder entries = new StringBuilder();
            try (Stream<Path> children = Files.list(folder)) {
                for (Path p : children.sorted().collect(Collectors.toList())) {
                    entries.append(entries.length() == 0 ? "" : ",").append(metadata(account, p));
                }
            }
            String cursor = Base64.getUrlEncoder().encodeToString((account.namespace + ":" + path).getBytes(StandardCharsets.UTF_8));
            // All children come back in one page with has_more false. Recursive and limit are
            // ignored, and list_folder/continue is not served, so the cursor only has the shape of
            // Dropbox's cursor.
            send(ex, 200, "{\"entries\":[" + entries + "],\"cursor\":" + q(cursor) + ",\"has_more\":false}");
        }
    }

    private String account(Account a) {
        String[] words = a.name.trim().split("\\s+", 2);
        String surname = words.length > 1 ? words[1] : "";
        String initials = (words[0].isEmpty() ? "" : words[0].substring(0, 1)) + (surname.isEmpty() ? "" : surname.substring(0, 1));
        String email = a.name.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", ".") + "@example.com";
        return "{\"account_id\":" + q(a.id) + ",\"name\":{\"given_name\":" + q(words[0]) + ",\"surname\":" + q(surname)
                + ",\"familiar_name\":" + q(words[0]) + ",\"display_name\":" + q(a.name) + ",\"abbreviated_name\":" + q(initials)
                + "},\"email\":" + q(email) + ",\"email_verified\":true,\"disabled\":false,\"locale\":\"en\""
                + ",\"referral_link\":" + q("https://www.dropbox.com/referrals/" + a.namespace) + ",\"is_paired\":false"
                + ",\"account_type\":{\".tag\":\"basic\"},\"root_info\":{\".tag\":\"user\",\"root_namespace_id\":" + q(a.namespace)
                + ",\"home_namespace_id\":" + q(a.namespace) + "}}";
    }

    private String metadata(Account account, Path file) throws IOException {
        String lower = lower(account, file);
        String display = account.display.getOrDefault(lower, lower);
        String fields = "\"name\":" + q(display.substring(display.lastIndexOf('/') + 1))
                + ",\"id\":" + q("id:" + Integer.toHexString((account.namespace + lower).hashCode()))
                + ",\"path_lower\":" + q(lower) + ",\"path_display\":" + q(display);
        if (Files.isDirectory(file)) return "{\".tag\":\"folder\"," + fields + "}";
        Instant modified = Files.getLastModifiedTime(file).toInstant();
        // Both times come from the file's modification time. Dropbox's client_modified takes the
        // value sent with the upload when one is given, and upload here never reads it.
        String time = q(modified.truncatedTo(ChronoUnit.SECONDS).toString());
        String rev = String.format("%015x", Files.getLastModifiedTime(file).to(TimeUnit.MICROSECONDS));
        return "{\".tag\":\"file\"," + fields + ",\"client_modified\":" + time + ",\"server_modified\":" + time
                + ",\"rev\":" + q(rev) + ",\"size\":" + Files.size(file) + ",\"is_downloadable\":true}";
    }

    /** The file of a Dropbox path ("" is the root), or null when the path is malformed. */
    private static Path resolve(Account account, String path) {
        // Only "" and paths starting with "/" are taken, so the id: and ns: paths that Dropbox
        // accepts come back malformed. "/" alone resolves to the root here, whereas Dropbox's
        // list_folder rejects it and asks for "".
        if (path == null || !(path.isEmpty() || path.startsWith("/"))) return null;
        Path file = account.folder.resolve(path.toLowerCase(Locale.ROOT).replaceFirst("^/+", "")).normalize();
        return file.startsWith(account.folder) ? file : null;
    }

    private static String lower(Account account, Path file) {
        return "/" + account.folder.relativize(file).toString().replace(File.separatorChar, '/');
    }

    private static void error(HttpExchange ex, String outer, String inner) throws IOException {
        send(ex, 409, "{\"error_summary\":\"" + outer + "/" + inner + "/..\",\"error\":{\".tag\":\"" + outer + "\",\""
                + outer + "\":{\".tag\":\"" + inner + "\"}}}");
    }

    private static void send(HttpExchange ex, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        boolean isJson = text.startsWith("{") || text.equals("null");
        ex.getResponseHeaders().set("Content-Type", isJson ? "application/json" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The string value of a top-level field of a JSON object, or, for a union, its tag; null when absent. */
    private static String str(String json, String field) {
        Matcher m = Pattern.compile("\"" + field + "\"\\s*:\\s*(?:\\{\\s*\"\\.tag\"\\s*:\\s*)?\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) return null;
        StringBuilder out = new StringBuilder();
        String s = m.group(1);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\') {
                out.append(c);
                continue;
            }
            char e = s.charAt(++i);
            switch (e) {
                case 'u': out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; break;
                case 'n': out.append('\n'); break;
                case 'r': out.append('\r'); break;
                case 't': out.append('\t'); break;
                case 'b': out.append('\b'); break;
                case 'f': out.append('\f'); break;
                default: out.append(e);
            }
        }
        return out.toString();
    }

    /** A JSON string, ASCII only so that it can also go into an HTTP header. */
    private static String q(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') out.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) out.append(String.format("\\u%04x", (int) c));
            else out.append(c);
        }
        return out.append('"').toString();
    }
}
