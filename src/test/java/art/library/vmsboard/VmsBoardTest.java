package art.library.vmsboard;

import static org.junit.jupiter.api.Assertions.*;

import art.library.interop.serialization.Serialization;

import java.awt.Color;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class VmsBoardTest {

	/** VmsBoard's main prints the library's configuration (its fonts) as JSON. */
	@Test
	void mainPrintsConfiguration() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bos, true, "UTF-8"));
		try {
			VmsBoard.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = bos.toString("UTF-8");
		art.library.vmsboard.configuration.Configuration read =
				Serialization.deserialize(art.library.vmsboard.configuration.Configuration.class, printed);
		assertFalse(read.propietaryFonts.isEmpty());
		assertEquals(Serialization.toString(art.library.vmsboard.configuration.Shared.configuration), Serialization.toString(read));
	}

	/** A board object keeps its subtype through a JSON round trip. */
	@Test
	void boardObjectsKeepTheirSubtype() throws Exception {
		BoardText text = new BoardText();
		text.text = "SLOW DOWN";
		text.foregroundColor = Color.RED.getRGB();
		BoardObject[] objects = { text, new BoardRectangle() };
		BoardObject[] read = Serialization.deserialize(BoardObject[].class, Serialization.toString(objects));
		assertInstanceOf(BoardText.class, read[0]);
		assertInstanceOf(BoardRectangle.class, read[1]);
		assertEquals("SLOW DOWN", ((BoardText) read[0]).text);
		assertEquals(Color.RED.getRGB(), ((BoardText) read[0]).foregroundColor);
		assertTrue(Serialization.equals(objects, read));
	}
}
