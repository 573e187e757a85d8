/*
 * Writes an audit log entry around methods annotated with SaveLog. The before advice loads the
 * acting user from the request's authToken attribute into a per-thread holder. After a normal
 * return, a log is saved under that user and their primary organ. After an exception, it is saved
 * under the configured system user and organ, and the after advice clears the holder.
 */
package com.ep.commons.domain.aspect;

import com.ep.commons.domain.model.Organ;
import com.ep.commons.domain.model.User;
import com.ep.commons.domain.service.LogService;
import com.ep.commons.domain.service.OrganService;
import com.ep.commons.domain.service.UserService;
import com.ep.commons.tool.annotation.SaveLog;
import com.ep.commons.tool.handle.AuthToken;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.AfterReturning;
import org.aspectj.lang.annotation.AfterThrowing;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

@Aspect
@Component
@Order(1)
public class LogAspect {

	@Autowired
	private LogService logService;

	@Autowired
	private UserService userService;

	@Autowired
	private OrganService organService;

	@Autowired
	private HttpServletRequest request;

	@Value("${system.id}")
	private String systemId;

	@Value("${system.organ.id}")
	private String systemOrganId;

	/**
	 * Static, but each thread has its own value; the remove call in after keeps a pooled request
	 * thread from carrying a user into a later request.
	 */
	private static ThreadLocal<User> userThreadLocal = new ThreadLocal<User>();

	@Pointcut("@annotation(com.ep.commons.tool.annotation.SaveLog)")
	public void logPointCut() {
	}

	@Before("logPointCut()")
	public void before(JoinPoint joinPoint) {
		// The holder is only filled when empty, so a nested SaveLog call keeps the user already
		// set; with no authToken or an unknown uid the holder stays empty and afterReturn writes
		// no log.
		if (userThreadLocal.get() == null) {
			Object o = request.getAttribute("authToken");
			if (o != null) {
				AuthToken authToken = (AuthToken) o;
				User user = userService.get(authToken.getUid());
				if (user != null) {
					userThreadLocal.set(user);
				}
			}
		}
	}

	/**
	 * 切面结束后
	 * 
	 * @param joinPoint
	 */
	@After("logPointCut()")
	public void after(JoinPoint joinPoint) {
		userThreadLocal.remove();
	}

	/**
	 * 切点成功返回后
	 * 
	 * @param joinPoint
	 */
	@AfterReturning(value = "logPointCut()", returning = "result")
	public void afterReturn(JoinPoint joinPoint, Object result) {
		String remoteAddr = request.getRemoteAddr();
		MethodSignature methodSignature = (MethodSignature) joinPoint.getSignature();
		Method method = methodSignature.getMethod();

		SaveLog annotation = method.getAnnotation(SaveLog.class);
		String message = annotation.message();

		boolean login = annotation.isLogin();
		boolean register = annotation.isRegister();
		// Login and register methods run without a token, so their returned User becomes the
		// acting user; a null result is turned into an exception thrown from this advice to the
		// caller.
		if (login || register) {
			if (result == null) {
				throw new RuntimeException("用户登录失败");
			} else {
				userThreadLocal.set((User) result);
			}
		}
		User user = userThreadLocal.get();
		if (user != null) {
			Organ organ = organService.get(user.getPrimaryOrganId());
			logService.save(message, user, organ, remoteAddr);
		}
	}

	/**
	 * 切点异常时
	 * 
	 * @param joinPoint
	 */
	@AfterThrowing(value = "logPointCut()", throwing = "e")
	public void afterThrowing(JoinPoint joinPoint, Exception e) {
		String remoteAddr = request.getRemoteAddr();
		User user = userService.get(systemId);
		Organ organ = organService.get(systemOrganId);

		// Falls back to the submitted account parameter; if that is absent the message starts with
		// the text null, as Java string concatenation renders a null reference.
		String account = request.getParameter("account");
		if (userThreadLocal.get() != null) {
			account = userThreadLocal.get().getAccount();
		}
		logService.save(account + "," + e.getMessage(), user, organ, remoteAddr);
	}

}
