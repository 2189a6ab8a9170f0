package stubserver;

import java.util.Map;

/** Accounts, sessions, settings, textbooks, messages, SMS codes. */
public final class AccountModule implements Module {
	@Override
	public void register(Map<String, Endpoint> routes, Store store) {
	}
}
