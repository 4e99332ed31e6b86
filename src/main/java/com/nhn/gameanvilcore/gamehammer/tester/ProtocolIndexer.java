/*
 * Assigns integer message ids to protobuf message types, resolves ids back to names, descriptors
 * and target types, and keeps a service id/name registry. An id packs a negative flag in bit 20,
 * the absolute file id in bits 11 to 19 and the message's index within its file in bits 0 to 10.
 * Negative file ids are built-in protocols; non-negative ones are content protocols the server
 * assigns. Files go into a file-to-id map, then makeArrayForDescriptor and
 * makeArrayForDescriptorContent build tables indexed by file id and message index, which the id
 * lookups read. The constructor registers the Base and Synchronize files.
 */
package com.nhn.gameanvilcore.gamehammer.tester;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.GeneratedMessageV3;
import com.nhn.gameanvilcore.protocol.Base;
import com.nhn.gameanvilcore.protocol.Base.MultiMessage;
import com.nhn.gameanvilcore.protocol.Base.TargetType;
import com.nhn.gameanvilcore.protocol.Synchronize;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ProtocolIndexer {
	private static final Logger logger = LoggerFactory.getLogger(ProtocolIndexer.class);

	private static final int ID_DESCRIPTOR_MSG_BASE_PROTO = -2;
	private static final int ID_DESCRIPTOR_MSG_SYNCHRONIZE_PROTO = -7;
	protected static final int ID_DESCRIPTOR_CUSTOM_PROTO = -1;
	private static final int ID_DESCRIPTOR_MSG_INTERNAL_PROTO = -3;
	private static final int ID_DESCRIPTOR_INVALID = -511;

	private static final int MASK_DESC_ID = 0x1ff;          // 9 bit
	private static final int MASK_MSG_INDEX = 0x7ff;        // 11 bit
	/**
	 * Id of Base.MultiMessage, computed once the Base file is registered in the constructor.
	 */
	private int MSG_ID_MULTIMESSAGE;

	/**
	 * Client-side files staged by file name until the server's name-to-id list arrives.
	 */
	private Map<String, FileDescriptor> mapFileDescriptorName = new HashMap<>();
	/**
	 * Registered files and their file ids; negative ids select arrInternalDescriptor rows by
	 * absolute value, and the others select arrContentDescriptor rows.
	 */
	private Map<FileDescriptor, Integer> mapFileDescriptor = new HashMap<>();
	private Descriptor[][] arrInternalDescriptor = null;
	private Descriptor[][] arrContentDescriptor = null;
	/**
	 * Set as soon as the content table build starts; while false, getDescriptor returns null for
	 * content ids.
	 */
	private boolean arrContentDescriptorInit = false;
	private boolean isRegisteredProtocolsAndServices = false;

	private Map<Integer, String> msgNames = new HashMap<>();
	private Map<Integer, Integer> msgTargetTypes = new HashMap<>();

	private Map<Integer, String> serviceIds = new HashMap<>();
	private Map<String, Integer> serviceNames = new HashMap<>();

	public ProtocolIndexer() {
		registerFileDescriptor(Base.getDescriptor(), ID_DESCRIPTOR_MSG_BASE_PROTO);
		registerFileDescriptor(Synchronize.getDescriptor(), ID_DESCRIPTOR_MSG_SYNCHRONIZE_PROTO);
		// Base must be registered first, since getMsgId throws for a type whose file is not in
		// mapFileDescriptor.
		MSG_ID_MULTIMESSAGE = getMsgId(MultiMessage.getDescriptor());
	}

	public void addByFileDescriptor(FileDescriptor fileDescriptor) {
		mapFileDescriptorName.put(fileDescriptor.getName(), fileDescriptor);
	}

	public void registerFileDescriptor(Map<String, Integer> fileDescriptorNames) {
		// Works on a copy so the staged map stays intact; whatever is left in the copy after
		// matching exists only on the client.
		Map<String, FileDescriptor> fileDescriptors = new HashMap<>(this.mapFileDescriptorName);

		fileDescriptorNames.forEach((name, descriptorId) -> {
			FileDescriptor fileDescriptor = fileDescriptors.remove(name);
			if (fileDescriptor == null) {
				logger.warn("ProtocolIndexer::registerFileDescriptor() This protocol({}) is registered on the server, but not on the client.",
						name);
				return;
			}
			registerFileDescriptor(fileDescriptor, descriptorId);
		});

		fileDescriptors.forEach((name, fileDescriptor) -> {
			logger.warn("ProtocolIndexer::registerFileDescriptor() This protocol({}) is registered on the client, but not on the server.",
					name);
		});
	}

	private void registerFileDescriptor(FileDescriptor fileDescriptor, int descriptorId) {
		this.mapFileDescriptor.put(fileDescriptor, descriptorId);

		for (Descriptor descriptor : fileDescriptor.getMessageTypes()) {
			// Records each message's full name under its packed id; these names later feed
			// Statistics.
			msgNames.put(getMsgId(descriptor), descriptor.getFullName());

			// These four Base requests go to the gateway connection; every other id defaults to
			// GAME_USER in getTargetType.
			if (descriptor.equals(Base.AuthenticationReq.getDescriptor())
					|| descriptor.equals(Base.GetChannelListReq.getDescriptor())
					|| descriptor.equals(Base.LoginReq.getDescriptor())
					|| descriptor.equals(Base.Ping.getDescriptor())) {
				msgTargetTypes.put(getMsgId(descriptor), TargetType.GATEWAY_CONNECTION.getNumber());
			}
		}
	}

	public void makeArrayForDescriptorContent() {
		// Runs once; later calls return at once, so files registered afterwards never enter the
		// content table.
		if (this.arrContentDescriptorInit) {
			return;
		}
		this.arrContentDescriptorInit = true;
		int maxRowIndexContent = 0;
		int maxColSizeContent = 0;
		for (Map.Entry<FileDescriptor, Integer> entry : this.mapFileDescriptor.entrySet()) {
			if (entry.getValue() >= 0) {
				if (maxRowIndexContent < entry.getValue()) {
					maxRowIndexContent = entry.getValue();
				}
				if (maxColSizeContent < entry.getKey().toProto().getMessageTypeCount()) {
					maxColSizeContent = entry.getKey().toProto().getMessageTypeCount();
				}
			}
		}
		// Rows reach the largest content file id and columns the largest message count among those
		// files, so unused slots stay null; with no content files this is one row of width 0.
		this.arrContentDescriptor = new Descriptor[maxRowIndexContent + 1][maxColSizeContent];
		for (Map.Entry<FileDescriptor, Integer> entry : this.mapFileDescriptor.entrySet()) {
			if (entry.getValue() >= 0) {
				int descriptorId = entry.getValue();
				for (Descriptor descriptor : entry.getKey().getMessageTypes()) {
					this.arrContentDescriptor[descriptorId][descriptor.getIndex()] =  descriptor;
				}
			}
		}

		Statistics.getInstance().setPacketNames(getMsgNames().values());
	}

	public void makeArrayForDescriptor() {
		int maxRowIndex = 0;
		int maxColSize = 0;
		for (Map.Entry<FileDescriptor, Integer> entry : this.mapFileDescriptor.entrySet()) {
			if (entry.getValue() < 0) {
				if (maxRowIndex < -entry.getValue()) {
					maxRowIndex = -entry.getValue();
				}
				if (maxColSize < entry.getKey().toProto().getMessageTypeCount()) {
					maxColSize = entry.getKey().toProto().getMessageTypeCount();
				}
			}
		}
		// Rows are indexed by the absolute file id, so Base (-2) and Synchronize (-7) alone give 8
		// rows, and rows for unregistered ids hold only nulls. Unlike the content table, this one
		// is rebuilt on every call.
		this.arrInternalDescriptor = new Descriptor[maxRowIndex + 1][maxColSize];
		for (Map.Entry<FileDescriptor, Integer> entry : this.mapFileDescriptor.entrySet()) {
			if (entry.getValue() < 0) {
				int descriptorId = Math.abs(entry.getValue());
				for (Descriptor descriptor : entry.getKey().getMessageTypes()) {
					this.arrInternalDescriptor[descriptorId][descriptor.getIndex()] = descriptor;
				}
			}
		}

		Statistics.getInstance().setPacketNames(getMsgNames().values());
	}

	public boolean isValidProtocol(int msgId) {
		return isInternalProtocol(msgId) || isRegisteredProtocol(msgId);
	}

	private boolean isInternalProtocol(int descriptorId, int msgIndex) {
		// Custom ids (-1) and all non-negative ids fall to default and are not internal.
		switch (descriptorId) {
			case ID_DESCRIPTOR_MSG_BASE_PROTO:
			case ID_DESCRIPTOR_MSG_INTERNAL_PROTO:
			case ID_DESCRIPTOR_MSG_SYNCHRONIZE_PROTO:
				// Only bounds are checked, so an index within the row width counts even if its
				// slot is null. This needs makeArrayForDescriptor to have run, as
				// arrInternalDescriptor is null before that.
				if (msgIndex >= 0 && msgIndex < arrInternalDescriptor[-descriptorId].length) {
					return true;
				}
				break;
			default:
				break;
		}

		return false;
	}

	public boolean isInternalProtocol(int msgId) {
		return isInternalProtocol(this.getDescId(msgId), this.getMsgIndex(msgId));
	}

	private boolean isRegisteredProtocol(int descriptorId, int msgIndex) {
		// True when the id lies inside the content table's bounds, even for a null slot; the
		// content table must already be built.
		if (0 <= descriptorId && 0 <= msgIndex) {
			return descriptorId < this.arrContentDescriptor.length && msgIndex < this.arrContentDescriptor[descriptorId].length;
		} else {
			return false;
		}
	}

	public boolean isRegisteredProtocol(Descriptor descriptor) {
		return mapFileDescriptor.containsKey(descriptor.getFile());
	}

	public boolean isRegisteredProtocol(int msgId) {
		return isRegisteredProtocol(this.getDescId(msgId), this.getMsgIndex(msgId));
	}

	public boolean isMultiMessage(int msgId) {
		return MSG_ID_MULTIMESSAGE == msgId;
	}

	public boolean isBaseProtocols(GeneratedMessageV3 messageV3) {
		// True for any file registered with a negative id, built-in ones included; throws for an
		// unregistered file.
		return 0 > getDescId(messageV3.getDescriptorForType());
	}

	public String getMsgName(GeneratedMessageV3 messageV3) {
		return getMsgName(messageV3.getDescriptorForType());
	}

	String getMsgName(Descriptor descriptor) {
		return getMsgName(getMsgId(descriptor));
	}

	String getMsgName(int descriptorId, int msgIndex) {
		switch (descriptorId) {
			case ID_DESCRIPTOR_MSG_BASE_PROTO:
			case ID_DESCRIPTOR_MSG_INTERNAL_PROTO:
			case ID_DESCRIPTOR_MSG_SYNCHRONIZE_PROTO:
				if (0 <= msgIndex && arrInternalDescriptor[-descriptorId].length > msgIndex && null != arrInternalDescriptor[-descriptorId][msgIndex]) {
					return arrInternalDescriptor[-descriptorId][msgIndex].getFullName();
				}
				break;
			case ID_DESCRIPTOR_CUSTOM_PROTO:
				// Custom ids have no descriptor; the index itself is the custom number, e.g.
				// "custom message : 7".
				return getCustomMsgString(msgIndex);
			default:
				if (0 <= descriptorId && arrContentDescriptor.length > descriptorId && 0 <= msgIndex && arrContentDescriptor[descriptorId].length > msgIndex
						&& null != arrContentDescriptor[descriptorId][msgIndex]) {
					return arrContentDescriptor[descriptorId][msgIndex].getFullName();
				}
				break;
		}

		// Unknown ids and empty slots give an empty string rather than null.
		return "";
	}

	public String getMsgName(int msgId) {
		return this.getMsgName(this.getDescId(msgId), this.getMsgIndex(msgId));
	}

	private int getDescId(Descriptor descriptor) {
		// Throws for a type whose file was never registered.
		if (descriptor == null || !this.mapFileDescriptor.containsKey(descriptor.getFile())) {
			throw new RuntimeException("descriptor not registered.");
		}
		return this.mapFileDescriptor.get(descriptor.getFile());
	}

	static int getMsgId(int descId, int msgIndex) {
		// Example: Base (-2) with index 3 gives (1 << 20) + (2 << 11) + 3 = 1052675. msgIndex must
		// fit in 11 bits and abs(descId) in 9, or they spill into the neighbouring fields.
		int type = descId < 0 ? 1 : 0;
		return (type << 20) + (Math.abs(descId) << 11) + msgIndex;
	}

	public int getMsgId(Descriptor descriptor) {
		Objects.requireNonNull(descriptor);
		return getMsgId(this.getDescId(descriptor), descriptor.getIndex());
	}

	public int getMsgIdFromCustomMsgId(int customMsgId) {
		// Registers the custom message's display name with Statistics on every call, then encodes
		// it under file id -1.
		Statistics.getInstance().setPacketNames(Collections.singleton(getCustomMsgString(customMsgId)));
		return getMsgId(ID_DESCRIPTOR_CUSTOM_PROTO, customMsgId);
	}

	public String getCustomMsgString(int customMsgId) {
		return "custom message : " + customMsgId;
	}

	public int getType(int msgId) {
		// Arithmetic shift; for ids built by getMsgId this is 1 for negative file ids and 0
		// otherwise.
		return msgId >> 20;
	}

	public int getDescId(int msgId) {
		int type = getType(msgId);
		// Inverse of getMsgId: 1052675 >> 11 is 514, masked to 2, and the flag in bit 20 turns it
		// into -2.
		int descId = (msgId >> 11) & MASK_DESC_ID;
		if (type > 0) {
			descId *= -1;
		}
		return descId;
	}

	public int getMsgIndex(int msgId) {
		return msgId & MASK_MSG_INDEX;
	}

	public Map<Integer, String> getMsgNames() {
		return this.msgNames;
	}

	public Descriptor getDescriptor(int msgId) {
		// Content ids resolve to null until makeArrayForDescriptorContent has run; built-in ids go
		// straight to the table.
		if (0 <= getDescId(msgId) && !this.arrContentDescriptorInit) {
			return null;
		}
		return getDescriptor(this.getDescId(msgId), this.getMsgIndex(msgId));
	}

	public Descriptor getDescriptor(int descriptorId, int msgIndex) {
		switch (descriptorId) {
			case ID_DESCRIPTOR_MSG_BASE_PROTO:
			case ID_DESCRIPTOR_MSG_INTERNAL_PROTO:
			case ID_DESCRIPTOR_MSG_SYNCHRONIZE_PROTO:
				// An out-of-range index here falls through to default, whose non-negative check
				// fails for these ids, so null results.
				if (0 <= msgIndex && this.arrInternalDescriptor[-descriptorId].length > msgIndex) {
					return this.arrInternalDescriptor[-descriptorId][msgIndex];
				}
			default:
				if (0 <= descriptorId && this.arrContentDescriptor.length > descriptorId && 0 <= msgIndex && this.arrContentDescriptor[descriptorId].length > msgIndex) {
					return this.arrContentDescriptor[descriptorId][msgIndex];
				}
		}
		return null;
	}

	public int getTargetType(int msgId) {
		// Only the four gateway requests registered above have entries.
		Integer type = msgTargetTypes.get(msgId);
		if (type == null) {
			return TargetType.GAME_USER.getNumber();
		} else {
			return type;
		}
	}

	public Integer getServiceId(String serviceName) {
		// Unknown names map to 0, and unknown ids map to an empty string in getServiceName.
		if (!this.serviceNames.containsKey(serviceName)) {
			return 0;
		} else {
			return this.serviceNames.get(serviceName);
		}
	}

	public String getServiceName(int serviceId) {
		if (!this.serviceIds.containsKey(serviceId)) {
			return "";
		} else {
			return this.serviceIds.get(serviceId);
		}
	}

	public void addService(int serviceId, String serviceName) throws IndexOutOfBoundsException {
		// Re-adding a name or id overwrites only that direction: addService(1, "a") then
		// addService(2, "a") leaves "a" -> 2 but both 1 and 2 -> "a".
		this.serviceIds.put(serviceId, serviceName);
		this.serviceNames.put(serviceName, serviceId);
	}

	public boolean isRegisteredProtocolsAndServices() {
		return this.isRegisteredProtocolsAndServices;
	}

	/**
	 * Only stores the flag; nothing here reads it besides the getter.
	 */
	public void setRegisteredProtocolsAndServices(boolean registeredProtocolsAndServices) {
		this.isRegisteredProtocolsAndServices = registeredProtocolsAndServices;
	}

	public void clear() {
		// Clears services only; registered protocols, lookup tables and flags remain.
		this.serviceIds.clear();
		this.serviceNames.clear();
	}

}
