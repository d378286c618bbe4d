package com.elvedor.android.protocol.base;

import com.elvedor.android.protocol.BalanceResponse;
import com.elvedor.android.protocol.BaseResponse;
import com.elvedor.android.protocol.ErrorResponse;
import com.elvedor.android.protocol.ItemListResponse;
import com.elvedor.android.protocol.OrderRecord;
import com.elvedor.android.protocol.PayConfig;
import com.elvedor.android.protocol.PreferentialInfo;
import com.elvedor.android.protocol.PreferentialListResponse;
import com.elvedor.android.protocol.ProtocolData;
import com.elvedor.android.protocol.RechargeResponse;
import com.elvedor.android.protocol.response.PhoneCheckResponse;
import com.elvedor.android.protocol.response.SetPasswordResponse;
import com.elvedor.android.util.PayErrorCodes;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the requests in flight and turns each answer of the pay server (a JSON object whose keys
 * are the field names of the response class) into the response object of its command, which
 * ProtocolManager hands on.
 */
public class ProtocolDispatcher
{
	private static ProtocolDispatcher	instance	= null;

	private final Map<Integer, RequestWrapper>	pending	= new HashMap<Integer, RequestWrapper>();
	private final Map<Integer, byte[]>			early	= new HashMap<Integer, byte[]>();

	public static synchronized ProtocolDispatcher getInstance()
	{
		if (instance == null)
		{
			instance = new ProtocolDispatcher();
		}
		return instance;
	}

	/** Registers the request sent under uniqueId; an answer that came first is handed on now. */
	public void dispatch(int uniqueId, RequestWrapper wrapper)
	{
		byte[] data;
		boolean done;
		synchronized (this)
		{
			done = early.containsKey(uniqueId);
			data = early.remove(uniqueId);
			if (!done)
			{
				pending.put(uniqueId, wrapper);
			}
		}
		if (done)
		{
			handle(wrapper.requestId, data);
		}
	}

	/** The answer of uniqueId arrived; null data means the server could not be reached. */
	public void onResponse(int uniqueId, byte[] data)
	{
		RequestWrapper wrapper;
		synchronized (this)
		{
			wrapper = pending.remove(uniqueId);
			if (wrapper == null)
			{
				early.put(uniqueId, data);
				return;
			}
		}
		handle(wrapper.requestId, data);
	}

	private void handle(int command, byte[] data)
	{
		ProtocolManager.getInstance().deliver(command, parse(command, data));
	}

	static Object parse(int command, byte[] data)
	{
		if (data == null)
		{
			return Integer.valueOf(PayErrorCodes.ERROR_NO_NETWORK.code);
		}
		String text = new String(data, Charset.forName("UTF-8"));
		if (command == 9999)
		{
			return text;
		}
		try
		{
			JSONObject json = new JSONObject(text);
			if (command == RequestType.PAY_INIT)
			{
				if (json.optBoolean("result"))
				{
					PayConfigHolder.sessionId = json.optString("sessionId", PayConfigHolder.sessionId);
					return json.optString("config");
				}
				return fill(new BaseResponse(ProtocolData.getInstance()), json, null);
			}
			switch (command)
			{
				case 110001:
				case 110002:
				case 110009:
					return fill(new RechargeResponse(ProtocolData.getInstance()), json, null);
				case 110004:
					return fill(new PhoneCheckResponse(ProtocolData.getInstance()), json, null);
				case 110008:
					return fill(new SetPasswordResponse(ProtocolData.getInstance()), json, null);
				case 120006:
				case 120007:
				case 120010:
				case 120011:
					return fill(new PayConfig(ProtocolData.getInstance()), json, null);
				case 120008:
				case 120009:
				case 130002:
				case 130003:
					return fill(new BalanceResponse(ProtocolData.getInstance()), json, OrderRecord.class);
				case 130001:
					return fill(new ItemListResponse(ProtocolData.getInstance()), json, OrderRecord.class);
				case 140002:
					return fill(new PreferentialListResponse(ProtocolData.getInstance()), json,
							PreferentialInfo.class);
				default:
					return fill(new BaseResponse(ProtocolData.getInstance()), json, null);
			}
		}
		catch (Exception e)
		{
			ErrorResponse error = new ErrorResponse(ProtocolData.getInstance());
			error.errorMsg = text;
			return error;
		}
	}

	/** Sets each public field of target from the JSON key of the same name. */
	static Object fill(Object target, JSONObject json, Class<?> itemClass) throws Exception
	{
		for (Field field : target.getClass().getFields())
		{
			if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
					|| !json.has(field.getName()))
			{
				continue;
			}
			Class<?> type = field.getType();
			String name = field.getName();
			if (type == String.class)
				field.set(target, json.optString(name));
			else if (type == int.class)
				field.setInt(target, json.optInt(name));
			else if (type == long.class)
				field.setLong(target, json.optLong(name));
			else if (type == double.class)
				field.setDouble(target, json.optDouble(name, 0));
			else if (type == boolean.class)
				field.setBoolean(target, json.optBoolean(name));
			else if (List.class.isAssignableFrom(type) && itemClass != null)
			{
				JSONArray array = json.optJSONArray(name);
				List<Object> items = new ArrayList<Object>();
				for (int i = 0; array != null && i < array.length(); i++)
				{
					Object item = itemClass.getConstructor(ProtocolData.class).newInstance(
							ProtocolData.getInstance());
					items.add(fill(item, array.getJSONObject(i), null));
				}
				field.set(target, items);
			}
		}
		return target;
	}
}
