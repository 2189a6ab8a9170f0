package stubserver;

/** A reply with its own content type (html pages, pdfs, mp4). */
public final class Reply {
	public final String contentType;
	public final byte[] body;

	public Reply(String contentType, byte[] body) {
		this.contentType = contentType;
		this.body = body;
	}
}
