package stubserver;

import java.util.Map;

/** A group of routes: keys "dir/file.php", or "dir/*" for every file of a dir. */
public interface Module {
	void register(Map<String, Endpoint> routes, Store store);
}
