package art.library.interop.serialization;

import art.library.interop.InteropResponse;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.jsontype.BasicPolymorphicTypeValidator;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.fasterxml.jackson.databind.ser.std.StdScalarSerializer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * JSON serialization of the ART objects (Jackson) and invocation of the ART servers.
 *
 * Polymorphic classes carry their own type information (@JsonTypeInfo / @JsonSubTypes),
 * unknown properties are ignored so that hand-written data files stay readable.
 *
 * Frame of an invocation (one TCP connection may carry several invocations):
 * <pre>
 *   request : writeUTF(method), writeInt(length), length bytes of JSON (the parameters, length 0 = none)
 *   answer  : writeInt(length), length bytes of JSON (an InteropResponse)
 *             or writeInt(-1), writeUTF(message) when the server failed
 * </pre>
 */
public class Serialization {

	public static final ObjectMapper objectMapper = createObjectMapper();

	/* *****************************************************************
	 *             object mapper
	 * ****************************************************************/
	private static ObjectMapper createObjectMapper() {
		ObjectMapper mapper = new ObjectMapper();
		mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		mapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);

		// java.awt.Color as its ARGB integer
		SimpleModule module = new SimpleModule("art.library");
		module.addSerializer(Color.class, new StdScalarSerializer<Color>(Color.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public void serialize(Color color, JsonGenerator generator, SerializerProvider provider) throws IOException {
				generator.writeNumber(color.getRGB());
			}
		});
		module.addDeserializer(Color.class, new StdScalarDeserializer<Color>(Color.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public Color deserialize(JsonParser parser, DeserializationContext context) throws IOException {
				return new Color(parser.getValueAsInt(), true);
			}
		});
		// java.awt.image.BufferedImage as the bytes of its PNG picture
		module.addSerializer(BufferedImage.class, new StdScalarSerializer<BufferedImage>(BufferedImage.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public void serialize(BufferedImage image, JsonGenerator generator, SerializerProvider provider) throws IOException {
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(image, "png", png);
				generator.writeBinary(png.toByteArray());
			}
		});
		module.addDeserializer(BufferedImage.class, new StdScalarDeserializer<BufferedImage>(BufferedImage.class) {
			private static final long serialVersionUID = 1L;

			@Override
			public BufferedImage deserialize(JsonParser parser, DeserializationContext context) throws IOException {
				return ImageIO.read(new ByteArrayInputStream(parser.getBinaryValue()));
			}
		});
		mapper.registerModule(module);
		// What a value of an invocation (@JsonTypeInfo(use = CLASS)) may name: ART's classes, numbers, dates, collections,
		// and arrays of these, of texts and of primitives; a peer's message builds no other class
		mapper.setPolymorphicTypeValidator(BasicPolymorphicTypeValidator.builder()
				.allowIfSubType("art.")
				.allowIfSubType(Number.class)
				.allowIfSubType(Date.class)
				.allowIfSubType(Collection.class)
				.allowIfSubType(Map.class)
				.allowIfSubType(Pattern.compile("\\[+([BCDFIJSZ]|Lart\\..+;|Ljava\\.lang\\.(String|Object);)"))
				.build());
		return mapper;
	}

	/* *****************************************************************
	 *             serialize
	 * ****************************************************************/
	public static byte[] serialize(Object object) throws SerializationException {
		try {
			return objectMapper.writeValueAsBytes(object);
		} catch (Exception e) {
			throw new SerializationException("Serialization error: " + e.getMessage(), e);
		}
	}

	public static String toString(Object object) throws SerializationException {
		try {
			return objectMapper.writeValueAsString(object);
		} catch (Exception e) {
			throw new SerializationException("Serialization error: " + e.getMessage(), e);
		}
	}

	public static String toPrettyString(Object object) throws SerializationException {
		try {
			return objectMapper.writerWithDefaultPrettyPrinter().writeValueAsString(object);
		} catch (Exception e) {
			throw new SerializationException("Serialization error: " + e.getMessage(), e);
		}
	}

	/* *****************************************************************
	 *             deserialize
	 * ****************************************************************/
	public static <T> T deserialize(Class<T> clazz, String data) throws SerializationException {
		if (data == null) {
			throw new SerializationException("Deserialization error: no data for " + clazz.getName());
		}
		try {
			return objectMapper.readValue(data, clazz);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + clazz.getName() + "): " + e.getMessage(), e);
		}
	}

	public static <T> T deserialize(TypeReference<T> type, String data) throws SerializationException {
		if (data == null) {
			throw new SerializationException("Deserialization error: no data for " + type.getType());
		}
		try {
			return objectMapper.readValue(data, type);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + type.getType() + "): " + e.getMessage(), e);
		}
	}

	public static <T> T deserialize(Class<T> clazz, byte[] data) throws SerializationException {
		if (data == null) {
			throw new SerializationException("Deserialization error: no data for " + clazz.getName());
		}
		try {
			return objectMapper.readValue(data, clazz);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + clazz.getName() + "): " + e.getMessage(), e);
		}
	}

	public static <T> T deserialize(Class<T> clazz, InputStream stream) throws SerializationException {
		if (stream == null) {
			throw new SerializationException("Deserialization error: no data for " + clazz.getName());
		}
		try (InputStream input = stream) {
			return objectMapper.readValue(input, clazz);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + clazz.getName() + "): " + e.getMessage(), e);
		}
	}

	public static <T> T deserialize(Class<T> clazz, File file) throws SerializationException {
		try {
			return objectMapper.readValue(file, clazz);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + file + "): " + e.getMessage(), e);
		}
	}

	/* *****************************************************************
	 *             clone / equals
	 * ****************************************************************/

	/**
	 * Deep copy through JSON, keeping the runtime class of the object.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T clone(T object) {
		if (object == null) {
			return null;
		}
		try {
			return (T) objectMapper.readValue(objectMapper.writeValueAsBytes(object), object.getClass());
		} catch (Exception e) {
			throw new IllegalArgumentException("Clone error (" + object.getClass().getName() + "): " + e.getMessage(), e);
		}
	}

	/**
	 * True when both objects have the same JSON content. Byte arrays are taken as
	 * serialized JSON (as returned by serialize) and compared by content.
	 */
	public static boolean equals(Object object1, Object object2) throws SerializationException {
		if (object1 == object2) {
			return true;
		}
		if (object1 == null || object2 == null) {
			return false;
		}
		if (object1 instanceof byte[] && object2 instanceof byte[] && Arrays.equals((byte[]) object1, (byte[]) object2)) {
			return true;
		}
		try {
			return toTree(object1).equals(toTree(object2));
		} catch (Exception e) {
			throw new SerializationException("Serialization error: " + e.getMessage(), e);
		}
	}

	private static JsonNode toTree(Object object) throws IOException {
		if (object instanceof byte[]) {
			return objectMapper.readTree((byte[]) object);
		}
		return objectMapper.readTree(objectMapper.writeValueAsBytes(object));
	}

	/* *****************************************************************
	 *             invoke
	 * ****************************************************************/

	/**
	 * Opens a connection to address:port, sends the method and the object and
	 * returns the answer (an InteropResponse).
	 * Every failure, the connection included, is thrown as SerializationException.
	 */
	public static Object invoke(String method, Object object, String address, int port, int timeout) throws SerializationException, IOException {
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(address, port), Math.max(0, timeout));
			socket.setSoTimeout(Math.max(0, timeout));
			DataInputStream dis = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
			DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			return invoke(method, object, dis, dos);
		} catch (SerializationException e) {
			throw e;
		} catch (Exception e) {
			throw new SerializationException("Connection error " + address + ":" + port + ": " + e.getMessage(), e);
		}
	}

	/**
	 * Invocation without parameters on an open connection.
	 */
	public static Object invoke(String method, DataInputStream dis, DataOutputStream dos) throws SerializationException {
		return invoke(method, null, dis, dos);
	}

	/**
	 * Invocation on an open connection.
	 */
	public static Object invoke(String method, Object object, DataInputStream dis, DataOutputStream dos) throws SerializationException {
		byte[] request = (object == null) ? new byte[0] : serialize(object);
		byte[] answer;
		try {
			dos.writeUTF(method);
			dos.writeInt(request.length);
			dos.write(request);
			dos.flush();

			int length = dis.readInt();
			if (length < 0) {
				throw new SerializationException(dis.readUTF());
			}
			answer = new byte[length];
			dis.readFully(answer);
		} catch (SerializationException e) {
			throw e;
		} catch (Exception e) {
			throw new SerializationException("Communication error (" + method + "): " + e.getMessage(), e);
		}
		if (answer.length == 0) {
			return null;
		}
		try {
			return objectMapper.readValue(answer, InteropResponse.class);
		} catch (Exception e) {
			throw new SerializationException("Deserialization error (" + method + "): " + e.getMessage()
					+ " in " + new String(answer, 0, Math.min(answer.length, 200), StandardCharsets.UTF_8), e);
		}
	}
}
