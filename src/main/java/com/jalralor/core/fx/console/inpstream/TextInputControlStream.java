package com.jalralor.core.fx.console.inpstream;

import com.jalralor.core.fx.console.parser.ConsoleToHtmlParser;
import com.jalralor.core.property.ValueProperty;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javafx.scene.control.TextInputControl;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Потоки консоли: записанное в {@link #getOut()} дописывается в HTML страницу {@link #getConsoleAllText()}
 * целыми строками, строки, введённые в привязанное поле ввода, читаются из {@link #getIn()}.
 * Неоконченная строка (приглашение) выводится, когда программа ждёт ввода.
 */
public class TextInputControlStream {

	private final ValueProperty<Boolean> javaOrAnsi;
	private final Charset charset;
	private final ValueProperty<String> consoleAllText = new ValueProperty<>(ConsoleToHtmlParser.initHtml());
	private final BlockingQueue<byte[]> lines = new LinkedBlockingQueue<>();
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();// неоконченная строка вывода

	private final InputStream in = new InputStream() {
		private byte[] line = new byte[0];
		private int pos;

		@Override
		public int read() throws IOException {
			byte[] b = new byte[1];
			// Masked to 0..255 so a byte 0xFF is not mistaken for -1, the end of stream.
			return read(b, 0, 1) == -1 ? -1 : b[0] & 0xFF;
		}

		// ждёт только первую строку, затем отдаёт то, что уже введено
		@Override
		public int read(byte[] b, int off, int len) {
			if (len == 0) return 0;
			// When nothing is typed yet and the current line is used up, the prompt held in
			// pending is shown now; a blocked reader would otherwise never see it.
			if (pos >= line.length && lines.isEmpty()) flushLine("");
			try {
				// Blocks on take until a typed line arrives. The first call starts with the empty
				// initial line.
				while (pos >= line.length) {
					line = lines.take();
					pos = 0;
				}
			} catch (InterruptedException e) {
				// Restores the interrupt flag and reports end of stream.
				Thread.currentThread().interrupt();
				return -1;
			}
			int n = Math.min(len, line.length - pos);
			System.arraycopy(line, pos, b, off, n);
			pos += n;
			return n;
		}

		@Override
		public int available() {
			// Counts only the unread rest of the current line, not queued lines.
			return line.length - pos;
		}
	};

	private final OutputStream out = new OutputStream() {
		@Override
		public void write(int b) {
			write(new byte[]{(byte) b}, 0, 1);
		}

		@Override
		public void write(byte[] b, int off, int len) {
			synchronized (pending) {
				pending.write(b, off, len);
				byte[] bytes = pending.toByteArray();
				int end = bytes.length;
				while (end > 0 && bytes[end - 1] != '\n') end--;
				// With no newline yet, the bytes keep buffering.
				if (end == 0) return;
				pending.reset();
				pending.write(bytes, end, bytes.length - end);
				append(new String(bytes, 0, end, charset));
			}
		}
	};

	public TextInputControlStream(ValueProperty<Boolean> javaOrAnsi, Charset charset) {
		this.javaOrAnsi = javaOrAnsi;
		this.charset = charset;
	}

	/** По Enter текст поля уходит в {@link #getIn()} и повторяется в консоли. */
	public void bind(TextInputControl input) {
		input.addEventHandler(KeyEvent.KEY_PRESSED, e -> {
			if (e.getCode() != KeyCode.ENTER) return;
			// The newline makes a complete line for the reader. The same text is echoed after any
			// pending prompt.
			String line = input.getText() + "\n";
			input.clear();
			flushLine(line);
			// Queued after the echo, so the prompt and input appear before anything the reader
			// prints next.
			lines.add(line.getBytes(charset));
		});
	}

	/** Выводит неоконченную строку вместе с текстом. */
	private void flushLine(String text) {
		synchronized (pending) {
			text = pending.toString(charset) + text;
			pending.reset();
			if (!text.isEmpty()) append(text);
		}
	}

	private void append(String text) {// вызывается под блокировкой pending
		consoleAllText.set(ConsoleToHtmlParser.parseString(text, consoleAllText.get(), javaOrAnsi.get()));
	}

	public InputStream getIn() {
		return in;
	}

	public OutputStream getOut() {
		return out;
	}

	public ValueProperty<String> getConsoleAllText() {
		return consoleAllText;
	}
}
