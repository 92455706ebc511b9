/* Stand-in for the AndEngine game engine (not served by any registry here): it draws nothing. */
package org.andengine.util.adt.io.in;

import java.io.IOException;
import java.io.InputStream;

public interface IInputStreamOpener {
	InputStream open() throws IOException;
}
