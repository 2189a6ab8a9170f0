package stubserver;

/** One route of the stub server. Returns a JSONObject, JSONArray, String, byte[] or Reply. */
public interface Endpoint {
	Object handle(Request r) throws Exception;
}
