package restaurant;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the restaurant's back-office server, which can't be had here: it serves the API the
 * app calls under one app name, on 127.0.0.1 only. Users, tables and catalogs come from
 * stubs/data.json, images from stubs/uploads/; paired devices and the tables' open services are
 * kept in memory while it runs.
 *
 * Start: RestaurantServer [port] [stubs folder] (port 8080 and ./stubs unless given).
 */
public class RestaurantServer {

    private final Gson gson = new Gson();
    private final Path folder;
    private final JsonObject data;
    private final String appname;
    private final Set<String> pairedDevices = new HashSet<>();
    /** Open service of each occupied table, by mesaId. */
    private final Map<String, Service> services = new HashMap<>();
    private final HttpServer server;

    private static class Service {
        final String usuario;
        final JsonArray lineas = new JsonArray();

        Service(String usuario) {
            this.usuario = usuario;
        }
    }

    public RestaurantServer(int port, Path folder) throws IOException {
        this.folder = folder;
        this.data = new JsonParser().parse(Files.readString(folder.resolve("data.json"))).getAsJsonObject();
        this.appname = data.get("appname").getAsString();
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.server.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path folder = Paths.get(args.length > 1 ? args[1] : "stubs");
        RestaurantServer server = new RestaurantServer(port, folder).start();
        System.out.printf("Restaurant server on http://127.0.0.1:%d/%s%n", server.port(), server.appname);
    }

    public RestaurantServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
            if (path.length < 2 || !path[0].equals(appname)) {
                notFound(exchange);
            } else if (path[1].equals("uploads") && path.length == 3) {
                Path file = folder.resolve("uploads").resolve(Paths.get(path[2]).getFileName());
                if (Files.isRegularFile(file)) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file));
                } else {
                    notFound(exchange);
                }
            } else if (path[1].equals("api")) {
                String[] api = Arrays.copyOfRange(path, 2, path.length);
                String route = String.join("/", api);
                JsonElement answer = exchange.getRequestMethod().equals("POST")
                        ? post(route, body(exchange))
                        : get(route, api);
                if (answer == null) {
                    notFound(exchange);
                } else {
                    send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else {
                notFound(exchange);
            }
        } catch (RuntimeException error) {
            send(exchange, 400, "application/json",
                    gson.toJson(result("response", "error", error.toString())).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject body(HttpExchange exchange) throws IOException {
        JsonElement body = new JsonParser().parse(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    private JsonElement post(String route, JsonObject body) {
        switch (route) {
            case "account/mobile/sync":
                JsonObject sync = new JsonObject();
                sync.addProperty("response", "success");
                return sync;
            case "dispositivos/emparejar":
                pairedDevices.add(text(body, "mac"));
                return result("response", "success",
                        String.format("DISPOSITIVO %s %s EMPAREJADO CON %s", text(body, "marca"), text(body, "modelo"), appname));
            case "account/mobile/auth":
                return auth(body);
            case "service/registry":
                return registry(body);
            default:
                return null;
        }
    }

    private JsonElement get(String route, String[] path) {
        switch (route) {
            case "articulos/catalog":
                return data.get("articulos");
            case "clasificacion/catalog":
                return data.get("clasificaciones");
            case "extras":
                return data.get("extras");
            case "guarniciones":
                return data.get("guarniciones");
            case "paises":
                return data.get("paises");
            case "service/tipos":
                return data.get("tiposServicio");
        }
        if (path.length == 3 && path[0].equals("service") && path[1].equals("chronos")) {
            boolean ocupada = Boolean.parseBoolean(path[2]);
            JsonArray mesas = new JsonArray();
            for (JsonElement mesa : data.getAsJsonArray("mesas")) {
                if (services.containsKey(text(mesa.getAsJsonObject(), "mesaId")) == ocupada) {
                    mesas.add(mesa);
                }
            }
            return mesas;
        }
        if (path.length == 3 && path[0].equals("service") && path[2].equals("live")) {
            JsonArray mesas = new JsonArray();
            for (JsonElement mesa : data.getAsJsonArray("mesas")) {
                Service service = services.get(text(mesa.getAsJsonObject(), "mesaId"));
                if (service != null && service.usuario.equals(path[1])) {
                    mesas.add(mesa);
                }
            }
            return mesas;
        }
        if (path.length == 3 && path[0].equals("documentos") && path[2].equals("servicio")) {
            Service service = services.get(path[1]);
            return service == null ? new JsonArray() : service.lineas;
        }
        return null;
    }

    private JsonObject auth(JsonObject body) {
        JsonObject usuario = find("usuarios", "codigo", text(body, "code"));
        if (usuario == null) {
            return result("code", "error", "EL CODIGO DE USUARIO NO EXISTE");
        }
        if (!pairedDevices.contains(text(body, "device"))) {
            return result("code", "error", "EL DISPOSITIVO NO ESTA EMPAREJADO CON EL SERVIDOR");
        }
        JsonObject user = new JsonObject();
        user.addProperty("name", text(usuario, "nombre"));
        user.addProperty("auth_mv", text(usuario, "codigo"));
        JsonArray users = new JsonArray();
        users.add(user);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", "success");
        answer.add("data", users);
        return answer;
    }

    private JsonObject registry(JsonObject body) {
        String codigo = text(body, "codigo");
        if (find("usuarios", "codigo", codigo) == null) {
            return result("response", "error", "EL CODIGO DE USUARIO NO EXISTE");
        }
        JsonObject mesa = find("mesas", "mesaId", text(body, "mesa"));
        if (mesa == null) {
            return result("response", "error", "LA MESA NO EXISTE");
        }
        Service service = services.get(text(mesa, "mesaId"));
        if (service != null && !service.usuario.equals(codigo)) {
            return result("response", "error", "LA MESA ESTA EN SERVICIO DE OTRO USUARIO");
        }
        JsonArray articulos = body.has("articulos") ? body.getAsJsonArray("articulos") : new JsonArray();
        if (articulos.size() == 0) {
            return result("response", "error", "EL PEDIDO NO TIENE ARTICULOS");
        }
        JsonArray lineas = new JsonArray();
        for (JsonElement element : articulos) {
            JsonObject linea = element.getAsJsonObject();
            JsonObject articulo = find("articulos", "articuloId", text(linea, "articuloId"));
            if (articulo == null) {
                return result("response", "error", "EL ARTICULO " + text(linea, "nombre") + " NO EXISTE");
            }
            double cantidad = linea.get("cantidad").getAsDouble();
            double precio = linea.get("precio").getAsDouble();
            JsonObject stored = new JsonObject();
            stored.addProperty("mesaId", text(mesa, "mesaId"));
            stored.add("articulo", articulo);
            stored.addProperty("cantidad", cantidad);
            stored.addProperty("precio", precio);
            stored.addProperty("total", cantidad * precio);
            stored.addProperty("guarniciones", text(linea, "guarniciones"));
            stored.addProperty("notas", text(linea, "notas"));
            stored.add("extras", extras(text(linea, "extras")));
            lineas.add(stored);
        }
        if (service == null) {
            service = new Service(codigo);
            services.put(text(mesa, "mesaId"), service);
        }
        service.lineas.addAll(lineas);
        return result("response", "success",
                String.format("PEDIDO REGISTRADO EN %s: %d LINEAS", text(mesa, "codigo"), lineas.size()));
    }

    /**
     * Reads the app's "name @price;" extras text back into extras, taking id and description from
     * the catalog by name.
     */
    private JsonArray extras(String text) {
        JsonArray extras = new JsonArray();
        for (String entry : text.split(";")) {
            int at = entry.lastIndexOf(" @");
            if (at < 0) {
                continue;
            }
            String nombre = entry.substring(0, at);
            JsonObject catalog = find("extras", "nombre", nombre);
            JsonObject extra = new JsonObject();
            extra.addProperty("extraId", catalog == null ? null : text(catalog, "extraId"));
            extra.addProperty("nombre", nombre);
            extra.addProperty("descripcion", catalog == null ? null : text(catalog, "descripcion"));
            extra.addProperty("precio", Double.parseDouble(entry.substring(at + 2)));
            extras.add(extra);
        }
        return extras;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject result(String key, String state, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty(key, state);
        answer.addProperty("message", message);
        return answer;
    }

    private static void notFound(HttpExchange exchange) throws IOException {
        send(exchange, 404, "text/plain", "NOT FOUND".getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + (type.startsWith("image") ? "" : "; charset=utf-8"));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
