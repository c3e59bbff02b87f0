// The backend replacement (stubs/server): reads the one data file with the fixed content it serves.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The served content that no request changes: notices, activities, courses, FAQ, pricing rules,
 * areas and companies, cancel reasons, voice texts, start images, violations and the app version.
 * Read from the system property {@code stub.data}, else stubs/server/data/stub-data.json under the
 * working directory.
 */
final class Data {

    final JsonObject root;

    private Data(JsonObject root) {
        this.root = root;
    }

    static Data load() {
        Path path = Paths.get(System.getProperty("stub.data", "stubs/server/data/stub-data.json"));
        try {
            return new Data(JsonParser.parseString(new String(Files.readAllBytes(path), StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException("stub data file not readable: " + path.toAbsolutePath(), e);
        }
    }

    JsonArray list(String key) {
        JsonElement e = root.get(key);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    JsonObject obj(String key) {
        JsonElement e = root.get(key);
        return e == null ? new JsonObject() : e.getAsJsonObject();
    }

    /** A deep copy, so that an answer never shares objects with the data. */
    static JsonArray copy(JsonArray a) {
        return a.deepCopy();
    }
}
