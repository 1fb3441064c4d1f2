/*
 * Builds XML login replies by hand and unreadable bodies, passes them through ResponseParser, and
 * checks the static UserSession and AppConfig fields it writes. The only value read from the
 * returned TaskResult is its data.
 */
package com.calrevex.child.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calrevex.child.config.AppConfig;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.model.TaskResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

/** The login reply of the first line of screens, as ResponseParser reads it into the session. */
@RunWith(RobolectricTestRunner.class)
public class ResponseParserTest {

	/**
	 * The body goes inside an XML declaration and a UserLogin element in the tempuri.org
	 * namespace. It is encoded as UTF-8 and read as a stream, so the Chinese server message in the
	 * refused-login test reaches the parser intact.
	 */
	private static TaskResult parseLogin(String body) {
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?><UserLogin xmlns=\"http://tempuri.org/\">"
				+ body + "</UserLogin>";
		return ResponseParser.parseUserLogin(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void loginReplyFillsTheSessionAndSplitsTheInteractionFlags() {
		// UserName arrives with spaces around it and is expected trimmed. An empty ErrMsg gives an
		// empty data string, not null.
		TaskResult result = parseLogin("<UserId>1001</UserId><UserName> 13800000001 </UserName>"
				+ "<UserType>2</UserType><IsOpenInteract>2</IsOpenInteract><ErrMsg />");
		assertEquals("1001", UserSession.userId);
		assertEquals("13800000001", UserSession.userName);
		assertEquals(2, UserSession.userType);
		// IsOpenInteract 2 sets only the second flag. The value 3 further down sets both.
		assertFalse(UserSession.interactFlagOne);
		assertTrue(UserSession.interactFlagTwo);
		assertEquals("", result.data);

		parseLogin("<UserType>x</UserType><IsOpenInteract>3</IsOpenInteract>");
		// A UserType that is not a number falls back to 1.
		assertEquals(1, UserSession.userType);
		assertTrue(UserSession.interactFlagOne && UserSession.interactFlagTwo);
	}

	@Test
	public void refusedLoginCarriesTheServerMessage() {
		assertEquals("用户名或密码错误", parseLogin("<ErrMsg>用户名或密码错误</ErrMsg>").data);
	}

	@Test
	public void anUnreadableJsonReplyIsNoResultAndItsKeptCodeIsMinusOne() {
		// Both an empty string and an HTML error page give null. The stream form also records -1
		// in AppConfig.ERROR_CODE.
		assertNull(ResponseParser.parse(""));
		assertNull(ResponseParser.parse("<html>502 Bad Gateway</html>"));
		ResponseParser.parse(new ByteArrayInputStream("<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8)));
		assertEquals(-1, AppConfig.ERROR_CODE);
	}
}
