/*
 * Hands out one Token per Android Account, caching it in a weakly keyed map and rebuilding it when
 * the account's stored UUID user-data value differs from the one captured at caching time. Callers
 * get the shared instance through getInstance, then call either getTokenForRegisteredAccount,
 * which first checks registration, or getTokenForAccount directly. Both hold the same lock, so
 * lookup, validity check and replacement happen as one step. CachedAccountToken keeps the UUID
 * read at construction and re-reads it on each isValid call.
 */
package com.amazon.identity.auth.device.storage;

import android.accounts.Account;
import android.content.Context;

import com.amazon.identity.auth.device.framework.ContextUtils;
import com.amazon.identity.auth.device.token.Token;
import com.amazon.identity.auth.device.utils.AppLogger;
import com.amazon.identity.auth.device.utils.DcpAccountManager;

import java.util.WeakHashMap;

/**
 * Caches a token per account, recreating it when the account's UUID changes.
 * This is a singleton.
 */
public class AccountTokenStore {
	public static final String TAG = "com.amazon.identity.auth.device.storage.z";
	public static AccountTokenStore instance = null;

	/**
	 * Both lookup methods use this monitor; the registered path re-enters it through
	 * getTokenForAccount, which Java's reentrant synchronized allows.
	 */
	public final Object[] lock = new Object[0];

	public final ContextUtils framework;
	public final DcpAccountManager accountManager;

	/**
	 * Weak keys let an entry vanish once its Account is no longer strongly referenced elsewhere,
	 * and the next lookup then builds a fresh token.
	 */
	public final WeakHashMap<Account, CachedAccountToken> sessionsByAccount;

	public AccountTokenStore(final Context ctx) {
		this.framework = ContextUtils.getInstance(ctx);

		this.accountManager = (DcpAccountManager) framework
				.getSystemService("dcp_account_manager");
		this.sessionsByAccount = new WeakHashMap<Account, CachedAccountToken>();
	}

	public static synchronized AccountTokenStore getInstance(final Context ctx) {
		if (instance == null) {
			instance = new AccountTokenStore(ctx.getApplicationContext());
		}

		return instance;
	}

	public Token getTokenForRegisteredAccount(final Account account) {
		synchronized (lock) {
			if (!accountManager.isAccountRegistered(account)) {
				AppLogger.warn(TAG);
				return null;
			}
			return getTokenForAccount(account);
		}
	}

	public Token getTokenForAccount(final Account account) {
		synchronized (lock) {
			CachedAccountToken session = sessionsByAccount.get(account);

			// If the stored UUID changes from "a" to "b", isValid fails and a new
			// CachedAccountToken with a new Token replaces the entry.
			if ((session == null) || (!session.isValid())) {
				session = new CachedAccountToken(framework, accountManager, account);
				sessionsByAccount.put(account, session);
			}

			final Token token = session.getToken();
			return token;
		}
	}

	public static class CachedAccountToken {
		public final Context mContext;
		public final Account account;
		public final Token token;
		public final DcpAccountManager accountManager;
		public final String uuid;

		public CachedAccountToken(Context ctx, final DcpAccountManager accountManager,
				final Account account) {
			mContext = ctx;
			this.account = account;
			this.token = new Token(mContext, this.account);
			this.accountManager = accountManager;
			this.uuid = accountManager.getUserData(this.account,
					"com.amazon.dcp.sso.property.account.UUID");
		}

		public Token getToken() {
			return token;
		}

		public boolean isValid() {
			final String newUuid = accountManager.getUserData(account,
					"com.amazon.dcp.sso.property.account.UUID");

			// A missing UUID is never valid, even when the cached one was also null, so such
			// accounts get a new token on every lookup.
			if (newUuid == null) {
				return false;
			}

			return newUuid.equals(uuid);
		}
	}
}
