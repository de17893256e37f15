/* Stand-in for the host of the food and recipe database files, fooddb.example (unreachable here): a local HTTP
   server that serves each file of the folder it is given by its name (food_<lang>.json, recipe_<lang>.txt) and
   answers 404 for any other path. */
package example.fooddb.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import example.server.LocalServer;

public class FoodFileServer extends LocalServer {

    private final File folder;

    public FoodFileServer(File folder) {
        this.folder = folder;
    }

    /** Starts on 127.0.0.1 at a free port. */
    public FoodFileServer start() throws IOException {
        listen(0);
        return this;
    }

    @Override
    protected void handle(HttpExchange exchange) throws IOException {
        File file = new File(folder, exchange.getRequestURI().getPath());
        if (!file.isFile() || !file.getParentFile().equals(folder)) {
            send(exchange, 404, null, new byte[0]);
            return;
        }
        send(exchange, 200, "text/plain; charset=utf-8", Files.readAllBytes(file.toPath()));
    }
}
