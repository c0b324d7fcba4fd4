/*
 * Builds typed requests for a Bluetooth LE device that speaks FunDo packets: each public method
 * encodes a command into a packet builder and pairs it with an anonymous ResponseHandler that
 * decodes the first response packet into a result, or null when that packet does not match. Most
 * type-22 exchanges follow one pattern: the request uses id 3 (write) or 1 (read), with payload
 * byte 1 naming the item; the device answers with id 4 or 2 and echoes that byte. In most handlers
 * a first packet that still carries the request's own id is sent to passThrough instead of
 * deliver. CmdPacket1 (id 18, answer 19) and CmdPacket20 (id 1, answer 2) follow the same idea.
 * Every Request and handler is given this builder, whose isActive state comes from a lifecycle
 * owner or a weakly held object passed to the constructor.
 */
package com.obvelio.fundo;

import androidx.lifecycle.OnLifecycleEvent;

import com.obvelio.fundo.data.RequireWriteResponse;
import com.obvelio.fundo.model.BackgroundCompatInfo;
import com.obvelio.fundo.model.ClockDialStatus;
import com.obvelio.fundo.model.ConfigInfo;
import com.obvelio.fundo.model.DataTableInfo;
import com.obvelio.fundo.model.DialCompatInfo;
import com.obvelio.fundo.model.FirmwareInfo;
import com.obvelio.fundo.model.StatsInfo;
import com.obvelio.fundo.model.StatusInfo;
import com.obvelio.fundo.model.SummaryInfo;
import com.obvelio.fundo.model.VersionInfo;
import com.valbelia.bluetooth.bean.BluetoothLeDevice;
import com.valbelia.bluetooth.conn.LeConnection;
import com.valbelia.bluetooth.conn.PacketRequest;
import com.valbelia.bluetooth.pkt.Packet;
import com.valbelia.bluetooth.pkt.FunDo.CmdPacket1;
import com.valbelia.bluetooth.pkt.FunDo.CmdPacket20;
import com.valbelia.bluetooth.pkt.FunDo.Command6Packet;
import com.valbelia.bluetooth.pkt.FunDo.FunDoPkt;
import com.valbelia.bluetooth.pkt.FunDo.FunDoType22Packet;
import com.valbelia.bluetooth.utils.BinaryUtils.BinaryCodec;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Acts as a lifecycle observer only when the constructor receives a LifecycleOwner; for any other
 * owner the weak reference in targetRef decides activity instead.
 */
public class RequestBuilder implements androidx.lifecycle.LifecycleObserver {
    /**
     * Starts true and is only cleared by onDestroy, so with a null or plain-object owner it stays
     * true for the builder's whole life.
     */
    private boolean active = true;
    /**
     * Held weakly so the builder does not keep a plain owner object reachable; null when the owner
     * is a LifecycleOwner or is null, and isActive then looks at active alone.
     */
    private final WeakReference<Object> targetRef;

    RequestBuilder(Connection connection, Object cycleOwner){
        if (cycleOwner instanceof androidx.lifecycle.LifecycleOwner) {
            androidx.lifecycle.Lifecycle lifecycle = ((androidx.lifecycle.LifecycleOwner)cycleOwner).getLifecycle();
            // In the Android lifecycle only DESTROYED ranks below INITIALIZED, so a builder
            // created for an owner that is already destroyed starts inactive.
            active = lifecycle.getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.INITIALIZED);
            // Registering here is what later routes ON_DESTROY to onDestroy; targetRef is still
            // set to null further down.
            lifecycle.addObserver(this);
        }
        else if(cycleOwner != null){
            targetRef = new WeakReference<>(cycleOwner);
            // The return skips the null assignment below, because the final field may be assigned
            // only once on each path.
            return;
        }
        targetRef = null;
    }

    /**
     * Marks the builder inactive once its lifecycle owner is destroyed; nothing sets active back
     * to true.
     */
    @OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_DESTROY)
    private void onDestroy(){
        active = false;
    }

    // [0x00][0x04]
    public Request<Integer> getState(){
        // Sends type 22 with id 3 and payload [0, 4]; the expected answer has id 4 and payload [0,
        // 4, result].
        return new Request<Integer>(
                this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(new byte[]{0, 4}),
                null,new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    // A first packet with the request's own id 3 is not the answer, so it goes to
                    // passThrough and this call delivers nothing.
                    if(pkt.getCommandId() == 3){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 4){
                        byte[] r = pkt.getPayload();
                        // Only a payload that echoes 4 in byte 1 and has a byte 2 yields a value:
                        // [0, 4, 7] gives 7, while [0, 4] or [0, 1, 7] leave data null.
                        if(r.length >= 2 && (r[1]&0xff) == 4 && r.length >= 3) {
                            data = r[2]&0xff;
                        }
                    }
                }
                // An empty list, a packet of another type or a mismatched answer all reach here
                // with data still null.
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    boolean isActive() {
        // With no weak target, the result is the lifecycle flag alone.
        if(targetRef == null)return active;
        // Both must hold: for example a plain owner that has been garbage-collected makes this
        // false even though active is still true.
        return targetRef.get() != null && active;
    }

    /**
     * 命令 0x05
     */
    public Request<Boolean> checkConnection(){
        // Sends type 22 with id 5 and no payload.
        return new Request<Boolean>(this, FunDoType22Packet.newBuilder().setCommandId(5),
                null,
                new ResponseHandler<Boolean>(this) {
                    @Override
                    public void onResponse(ResponseSink<Boolean> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                        Boolean result = null;
                        // Any type-22 first packet counts as success whatever its id or payload;
                        // an empty list or another packet type gives null instead of false.
                        if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                            result = true;
                        }
                        deliver(responseSink, leDevice, leConnection, request, allResponsePackets, result);
                    }
                });
    }

    /**
     * 获取版本号 0x12
     */
    public Request<VersionInfo> getVersionInfo(){
        // Sends CmdPacket1 with id 18 and no payload; the device answers with id 19.
        return new Request<VersionInfo>(this, CmdPacket1.newBuilder().setCommandId(18), null, new ResponseHandler<VersionInfo>(this) {
            @Override
            void onResponse(ResponseSink<VersionInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                VersionInfo data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof CmdPacket1){
                    CmdPacket1 pkt = (CmdPacket1)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 19){
                        byte[] r = pkt.getPayload();
                        // The long form carries a BLE version: with bytes 7 to 10 equal to 1, 2, 3
                        // and 4 the string is "1.2.34", because no dot is placed before byte 10.
                        if(r.length >= 11){
                            int model = BinaryCodec.readFirstByte(r);
                            int build = r[3]&0xff;
                            int mcu = BinaryCodec.readUnsignedByte(r, 4);
                            String ble = (r[7]&0xff) + "."+(r[8]&0xff)+"."+(r[9]&0xff)+(r[10]&0xff);
                            data = new VersionInfo(model, build, mcu, ble);
                        }else if(r.length >= 7){
                            int model = BinaryCodec.readFirstByte(r);
                            int build = r[3]&0xff;
                            int mcu = BinaryCodec.readUnsignedByte(r, 4);
                            data = new VersionInfo(model, build, mcu, null);
                        }

                    }else if(pkt.getCommandId() == 18){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 发送自定义数据 0x03
     */
    public Request<Integer> sendData(int datatype, long timeStampUnix, byte[] data) {
        // The payload is 7 header bytes plus the data, so 3 data bytes give a 10-byte array and
        // null or empty data gives exactly 7.
        byte[] r = new byte[data != null && data.length != 0 ? (7 + data.length) : 7];
        r[0] = 0;
        r[1] = 3;
        // Byte 2 holds the data type and the timestamp fills bytes 3 to 6, which is why appended
        // data starts at byte 7.
        BinaryCodec.writeByte(r, 2, datatype);
        BinaryCodec.writeLong(r, 3, timeStampUnix);
        // The copy is skipped for null or empty data, matching the 7-byte size chosen above.
        if(data != null && data.length != 0){
            System.arraycopy(data, 0, r, 7, data.length);
        }
        return new Request<Integer>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(r),
                null,new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 3){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 4){
                        byte[] r = pkt.getPayload();
                        // The answer must echo item 3 in byte 1; its byte 2 becomes the result.
                        if(r.length >= 2 && (r[1]&0xff) == 3 && r.length >= 3) {
                            data = r[2]&0xff;
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 设置系统参数 0x01
     * @param para 参数值
     */
    public Request<Integer> setParameter(int para){
        // Payload [0, 1, para in bytes 2 to 5]; the array size limits the parameter field to those
        // four bytes.
        byte[] r = new byte[6];
        r[0] = 0;
        r[1] = 1;
        BinaryCodec.writeLong(r, 2, para);
        return new Request<Integer>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(r),
                null,new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 3){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 4){
                        byte[] r = pkt.getPayload();
                        // Item 1 must be echoed in byte 1 before byte 2 is taken as the result.
                        if(r.length >= 2 && (r[1]&0xff) == 1 && r.length >= 3) {
                            data = r[2]&0xff;
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 获取状态 0x00
     */
    public Request<StatusInfo> getStatus(){
        // Reads item 0: type 22 with id 1 and payload [0, 0], answered with id 2.
        return new Request<StatusInfo>(this, FunDoType22Packet.newBuilder()
                .setCommandId(1)
                .setPayload(new byte[]{0, 0}),null,new ResponseHandler<StatusInfo>(this) {
            @Override
            void onResponse(ResponseSink<StatusInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                StatusInfo data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 1){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 2){
                        byte[] r = pkt.getPayload();
                        // Needs 9 bytes: three flag bytes at 2 to 4, each true when non-zero, then
                        // the usage value in bytes 5 to 8.
                        if(r.length >= 2 && (r[1]&0xff) == 0 && r.length >= 9) {
                            boolean quality_q0 = r[2] != 0;
                            boolean quality_q1 = r[3] != 0;
                            boolean quality_ntu = r[4] != 0;
                            int pcb_water_usage = BinaryCodec.readUnsignedInt(r, 5);
                            data = new StatusInfo(quality_q0, quality_q1, quality_ntu, pcb_water_usage);
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 获取当前存储数据表 0x01
     */
    public Request<DataTableInfo> getDataTable(){
        // Reads item 1, the stored data table, using the same id 1 / id 2 exchange.
        return new Request<DataTableInfo>(this, FunDoType22Packet.newBuilder()
                .setCommandId(1)
                .setPayload(new byte[]{0, 1}),null,new ResponseHandler<DataTableInfo>(this) {
            @Override
            void onResponse(ResponseSink<DataTableInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                DataTableInfo data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 1){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 2){
                        byte[] r = pkt.getPayload();
                        // Byte 2 is the index count and byte 3 the type count, although the type
                        // stamps come first in the payload; byte 4 is read into current_index.
                        if(r.length >=2 && (r[1]&0xff) == 1 && r.length >= 5) {
                            int type_count = r[3]&0xff;
                            int index_count = r[2]&0xff;
                            int current_index = r[4]&0xff;
                            // Each stamp is 4 bytes: with 2 types and 1 index the payload needs 5
                            // + 8 + 4 = 17 bytes, type stamps sit at 5 and 9 and the index stamp
                            // at 13. A shorter payload leaves the result null.
                            if(r.length >= 5 + type_count*4 + index_count*4){
                                int i = 0;
                                int[] type_entry_stamps = new int[type_count];
                                for(i = 0;i < type_count;i++){
                                    type_entry_stamps[i] = BinaryCodec.readUnsignedInt(r, 5+i*4);
                                }
                                int[] index_entry_stamps = new int[index_count];
                                int base = 5+type_count*4;
                                for(i = 0;i < index_count;i++){
                                    index_entry_stamps[i] = BinaryCodec.readUnsignedInt(r, base+i*4);
                                }
                                data = new DataTableInfo(type_entry_stamps, index_entry_stamps);
                            }
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 获取汇总信息 0x02
     */
    public Request<SummaryInfo> getSummary(){
        // Reads item 2, the summary, with payload [0, 2].
        return new Request<SummaryInfo>(this, FunDoType22Packet.newBuilder()
                .setCommandId(1)
                .setPayload(new byte[]{0, 2}),null,new ResponseHandler<SummaryInfo>(this) {
            @Override
            void onResponse(ResponseSink<SummaryInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                SummaryInfo data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 1){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 2){
                        byte[] r = pkt.getPayload();
                        // Needs at least 17 bytes; the fields are read from fixed offsets 2 to 13
                        // as written below.
                        if(r.length >= 2 && (r[1]&0xff) == 2 && r.length >= 17) {
                            int water_sump = BinaryCodec.readUnsignedInt(r, 2);
                            int water_5k = BinaryCodec.readUnsignedShort(r, 6);
                            int water_10l = BinaryCodec.readUnsignedShort(r, 8);
                            int water_usage = BinaryCodec.readUnsignedShort(r, 10);
                            short water_quality = BinaryCodec.readShort(r, 12);
                            long last_time = BinaryCodec.readLong(r, 13);
                            // last_data copies the payload from byte 8 to its end, so a 17-byte
                            // payload gives 9 bytes and longer payloads give more.
                            byte[] last_data = new byte[r.length-8];
                            System.arraycopy(r, 8, last_data, 0, last_data.length);
                            data = new SummaryInfo(water_sump, water_5k, water_10l, water_usage, water_quality, last_time, last_data);
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 获取统计信息 0x03
     */
    public Request<StatsInfo> getStats(){
        // Reads item 3, the statistics, with payload [0, 3].
        return new Request<StatsInfo>(this, FunDoType22Packet.newBuilder()
                .setCommandId(1)
                .setPayload(new byte[]{0, 3}),null,new ResponseHandler<StatsInfo>(this) {
            @Override
            void onResponse(ResponseSink<StatsInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                StatsInfo data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 1){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 2){
                        byte[] r = pkt.getPayload();
                        // Needs at least 13 bytes; three unsigned shorts at 2, 4 and 6, then the
                        // fields at offsets 8 and 9.
                        if(r.length >= 2 && (r[1]&0xff) == 3 && r.length >= 13) {
                            int water_yesterday = BinaryCodec.readUnsignedShort(r, 2);
                            int water_5k_yesterday = BinaryCodec.readUnsignedShort(r, 4);
                            int water_10l_yesterday = BinaryCodec.readUnsignedShort(r, 6);
                            short max_quality_yesterday = BinaryCodec.readShort(r, 8);
                            long min_pcb_water_usage_today = BinaryCodec.readLong(r, 9);
                            data = new StatsInfo(water_yesterday, water_5k_yesterday, water_10l_yesterday, max_quality_yesterday, min_pcb_water_usage_today);
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 设置预约 0x02
     * @param sync_time 同步时间
     * @param time1_start 时间1开始时间
     * @param time1_end 时间1结束时间
     */
    public Request<Integer> setSchedule(long sync_time, int time1_start, int time1_end){
        // Fills the second time window with zeros, so a single-window schedule goes out in the
        // same 14-byte layout.
        return setSchedule(sync_time, time1_start, time1_end, 0, 0);
    }

    /**
     * 设置预约 0x02
     * @param sync_time 同步时间
     * @param time1_start 时间1开始时间
     * @param time1_end 时间1结束时间
     * @param time2_start 时间2开始时间
     * @param time2_end 时间2结束时间
     */
    public Request<Integer> setSchedule(long sync_time, int time1_start, int time1_end, int time2_start, int time2_end){
        // Layout: [0, 2], sync time in bytes 2 to 5, then four 2-byte fields at 6, 8, 10 and 12,
        // in the order window 1 start and end, then window 2 start and end.
        byte[] r = new byte[2+12];
        r[0] = 0;
        r[1] = 2;
        BinaryCodec.writeLong(r, 2, sync_time);
        BinaryCodec.writeShort(r, 6, time1_start);
        BinaryCodec.writeShort(r, 8, time1_end);
        BinaryCodec.writeShort(r, 10, time2_start);
        BinaryCodec.writeShort(r, 12, time2_end);
        return new Request<Integer>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(r),
                null,new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 3){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 4){
                        byte[] r = pkt.getPayload();
                        // Item 2 must be echoed in byte 1 before byte 2 is used.
                        if(r.length >= 2 && (r[1]&0xff) == 2 && r.length >= 3) {
                            data = r[2]&0xff;
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 设置状态 0x00
     * @param value 值
     */
    public Request<Integer> setStatus(int value){
        // Payload [0, 0, value in bytes 2 to 5], the write form of item 0 that getStatus reads.
        byte[] r = new byte[6];
        r[0] = 0;
        r[1] = 0;
        BinaryCodec.writeLong(r, 2, value);
        return new Request<Integer>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(r),
                null,new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet){
                    FunDoType22Packet pkt = (FunDoType22Packet)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 3){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    } else if(pkt.getCommandId() == 4){
                        byte[] r = pkt.getPayload();
                        // Item 0 must be echoed in byte 1; byte 2 becomes the result.
                        if(r.length >= 2 && (r[1]&0xff) == 0 && r.length >= 3) {
                            data = r[2]&0xff;
                        }
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    public Request<Boolean> sendString(int subCmd, String data){
        // StringCodec gives the encoded bytes, which follow a one-byte sub-command.
        byte[] data_enc = StringCodec.encode(data);
        byte[] payload = new byte[1+data_enc.length];
        // Only the low 8 bits of subCmd fit in the payload; for example 0x105 is sent as 0x05.
        payload[0] = (byte)subCmd;
        System.arraycopy(data_enc, 0, payload, 1, data_enc.length);
        return new Request<Boolean>(
                this,
                Command6Packet.newBuilder()
                        .setCommandId(96)
                        .setPayload(payload),
                null,new ResponseHandler<Boolean>(this) {
            @Override
            public void onResponse(ResponseSink<Boolean> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> responsePackets, Packet rawResponsePacket) {
                // The result is true for any response list, even an empty one, so the answer's
                // content is never checked.
                boolean result = true;
                deliver(responseSink, leDevice, leConnection, request, responsePackets, result);
            }
        });
    }

    /**
     * 获取配置
     */
    public Request<ConfigInfo> getConfig(int conf_type,
                                         int sensor_2_unit,
                                         Long sensor_2_invl,
                                         Integer sensor_3_unit,
                                         Integer sensor_3_count,
                                         Long sensor_3_min,
                                         Long sensor_3_max){
        // The packet comes from CmdPacket20.buildExtended with all seven arguments; the answer is
        // expected with command id 2.
        return new Request<ConfigInfo>(this,
                CmdPacket20.buildExtended(
                        conf_type,
                        sensor_2_unit,
                        sensor_2_invl,
                        sensor_3_unit,
                        sensor_3_count,
                        sensor_3_min,
                        sensor_3_max),
                null,new ResponseHandler<ConfigInfo>(this) {
            @Override
            void onResponse(ResponseSink<ConfigInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                ConfigInfo data = null;
                // Only a CmdPacket20 first packet is decoded, and it is read through the FunDoPkt
                // view for its id and payload.
                if(!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof CmdPacket20){
                    FunDoPkt pkt = (FunDoPkt)allResponsePackets.get(0);
                    if(pkt.getCommandId() == 2){
                        byte[] r = pkt.getPayload();
                        // Byte 0 must equal conf_type, so an answer for another configuration
                        // type, or a conf_type above 255, gives null.
                        if(r.length >= 6 && (r[0]&0xff) == conf_type){
                            int mac = BinaryCodec.readInt(r, 1);
                            boolean sensor_2_valid = r[5] == 1;
                            Long sensor_2_min = null;
                            Integer sensor_2_unit_return = null;
                            Integer sensor_3_count_return = null;
                            Integer sensor_3_unit_return = null;
                            // Fields past byte 5 are optional and each is read only when the
                            // payload reaches it: an 11-byte payload gives sensor_2_min and
                            // sensor_2_unit_return but leaves both sensor 3 fields null.
                            if(r.length >= 10)sensor_2_min = BinaryCodec.readLong(r, 6);
                            if(r.length >= 11)sensor_2_unit_return = r[10]&0xff;
                            if(r.length >= 14)sensor_3_count_return = BinaryCodec.readInt24(r, 11);
                            if(r.length >= 15)sensor_3_unit_return = r[14]&0xff;
                            data = new ConfigInfo(conf_type, mac, sensor_2_valid, sensor_2_min, sensor_2_unit_return, sensor_3_count_return, sensor_3_unit_return);
                        }
                    } else if(pkt.getCommandId() == 1){
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 表盘操作 (type 22 key 3, payload [0, operation, ...]); the answer is key 4 with payload
     * [0, operation, result] (1 = ok).
     */
    private Request<Integer> operateClockDial(final int operation, byte[] payload) {
        return new Request<Integer>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(3)
                        .setPayload(payload),
                null, new ResponseHandler<Integer>(this) {
            @Override
            void onResponse(ResponseSink<Integer> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                Integer data = null;
                if (!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet) {
                    FunDoType22Packet pkt = (FunDoType22Packet) allResponsePackets.get(0);
                    // Any type-22 first packet whose id is not 4 goes to passThrough, not only one
                    // carrying the request id 3.
                    if (pkt.getCommandId() != 4) {
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                    byte[] r = pkt.getPayload();
                    // Byte 1 must match the operation sent; for example [0, 1, 1] counts only for
                    // operation 1 and yields 1.
                    if (r.length >= 3 && (r[1] & 0xff) == operation) {
                        data = r[2] & 0xff;
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    private static byte[] dialOperation(int operation, int dialId) {
        // Byte 0 stays 0 from array initialisation, byte 1 holds the operation and the dial id
        // fills bytes 2 to 5.
        byte[] r = new byte[6];
        r[1] = (byte) operation;
        BinaryCodec.writeLong(r, 2, dialId);
        return r;
    }

    /**
     * 切换表盘 (operation 0)
     */
    public Request<Integer> switchClockDial(int dialId) {
        // The same operation number goes into the payload and into the answer check, so a reply to
        // a different operation yields null.
        return operateClockDial(0, dialOperation(0, dialId));
    }

    /**
     * 删除表盘 (operation 1)
     */
    public Request<Integer> deleteClockDial(int dialId) {
        // Uses the same 6-byte layout as switching, with operation 1.
        return operateClockDial(1, dialOperation(1, dialId));
    }

    /**
     * 删除背景图: a background of length 0 (operation 2)
     */
    public Request<Integer> deleteClockDialBackground() {
        // A 14-byte payload that is all zero except the operation byte 2; no dial id is sent.
        byte[] r = new byte[14];
        r[1] = 2;
        return operateClockDial(2, r);
    }

    /**
     * 表盘查询 (type 22 key 1, payload [0, kind]); the answer is key 2 with payload [0, kind, ...].
     * Returns the answer's payload from byte 2 on, or null when it is not an answer of this kind.
     */
    private static byte[] clockDialAnswer(List<Packet> packets, int kind) {
        // The cast assumes the caller has already checked that the list is non-empty and starts
        // with a FunDoType22Packet.
        FunDoType22Packet pkt = (FunDoType22Packet) packets.get(0);
        byte[] r = pkt.getPayload();
        // A payload shorter than 2 bytes or for another kind gives null, which the caller leaves
        // as a null result.
        if (r.length < 2 || (r[1] & 0xff) != kind) return null;
        // The body drops the two header bytes: a payload [0, 3, a, b, c, d] for kind 3 gives [a,
        // b, c, d], and a 2-byte payload gives an empty body.
        byte[] body = new byte[r.length - 2];
        System.arraycopy(r, 2, body, 0, body.length);
        return body;
    }

    private <T> Request<T> queryClockDial(final int kind, final ClockDialDecoder<T> decoder) {
        // Shared by the three clock-dial queries; only the kind byte and the decoder differ
        // between them.
        return new Request<T>(this,
                FunDoType22Packet.newBuilder()
                        .setCommandId(1)
                        .setPayload(new byte[]{0, (byte) kind}),
                null, new ResponseHandler<T>(this) {
            @Override
            void onResponse(ResponseSink<T> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                T data = null;
                if (!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof FunDoType22Packet) {
                    // Every id other than 2 is passed through here, not only the request id 1.
                    if (((FunDoType22Packet) allResponsePackets.get(0)).getCommandId() != 2) {
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                    byte[] body = clockDialAnswer(allResponsePackets, kind);
                    // The decoder sees only the body after the header and may itself return null
                    // when the body is too short.
                    if (body != null) data = decoder.decode(body);
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * Turns the body of a clock-dial answer into a typed value.
     */
    private interface ClockDialDecoder<T> {
        /**
         * null when the answer is too short
         */
        T decode(byte[] body);
    }

    /**
     * 表盘状态 (kind 0): support custom, support background, current is custom, current dial id.
     */
    public Request<ClockDialStatus> getClockDialStatus() {
        return queryClockDial(0, new ClockDialDecoder<ClockDialStatus>() {
            @Override
            public ClockDialStatus decode(byte[] b) {
                // Three flag bytes plus a 4-byte dial id at 3 to 6 need 7 bytes.
                if (b.length < 7) return null;
                // Each flag is true when its byte is non-zero.
                return new ClockDialStatus(b[0] != 0, b[1] != 0, b[2] != 0, BinaryCodec.readInt(b, 3));
            }
        });
    }

    /**
     * 表盘兼容信息 (kind 2): the feature bytes, with the screen size at bytes 4-5 and 6-7.
     */
    public Request<DialCompatInfo> getClockDialCompatInfo() {
        return queryClockDial(2, new ClockDialDecoder<DialCompatInfo>() {
            @Override
            public DialCompatInfo decode(byte[] b) {
                // Screen width and height sit at body offsets 4 and 6, so 8 bytes are needed; the
                // whole body is also kept as the feature bytes.
                if (b.length < 8) return null;
                return new DialCompatInfo(BinaryCodec.readUnsignedShort(b, 4), BinaryCodec.readUnsignedShort(b, 6), b);
            }
        });
    }

    /**
     * 背景兼容信息 (kind 3): width and height.
     */
    public Request<BackgroundCompatInfo> getBackgroundCompatInfo() {
        return queryClockDial(3, new ClockDialDecoder<BackgroundCompatInfo>() {
            @Override
            public BackgroundCompatInfo decode(byte[] b) {
                // Width at body offset 0 and height at offset 2 need 4 bytes.
                if (b.length < 4) return null;
                return new BackgroundCompatInfo(BinaryCodec.readUnsignedShort(b, 0), BinaryCodec.readUnsignedShort(b, 2));
            }
        });
    }

    /**
     * 固件信息 0x12: the platform (model) code is byte 0 of the 0x13 answer.
     */
    public Request<FirmwareInfo> getFirmwareInfo() {
        // Sends the same CmdPacket1 id-18 request as getVersionInfo but keeps only byte 0 of the
        // answer.
        return new Request<FirmwareInfo>(this, CmdPacket1.newBuilder().setCommandId(18), null, new ResponseHandler<FirmwareInfo>(this) {
            @Override
            void onResponse(ResponseSink<FirmwareInfo> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                FirmwareInfo data = null;
                if (!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof CmdPacket1) {
                    CmdPacket1 pkt = (CmdPacket1) allResponsePackets.get(0);
                    // The echo check comes first, so the payload is read only for other ids.
                    if (pkt.getCommandId() == 18) {
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                    byte[] r = pkt.getPayload();
                    // Any id-19 answer with at least one byte succeeds, where getVersionInfo needs
                    // 7; other ids give null.
                    if (pkt.getCommandId() == 19 && r.length >= 1) {
                        data = new FirmwareInfo(BinaryCodec.readFirstByte(r));
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }

    /**
     * 推送消息: the same packet as sendString.
     */
    public Request<Boolean> pushNotificationMessage(int type, String message) {
        // The type becomes the sub-command byte of sendString's id-96 packet, and the result is
        // true whatever the device answers.
        return sendString(type, message);
    }

    /**
     * 请求写入flash数据: sent like getConfig (CmdPacket20 command 1); the answer (command 2) has the
     * same layout as the getConfig answer.
     */
    public Request<RequireWriteResponse> requireWriteFlashData(final int category, int version, Long offset, Integer compressMode,
                                                               Integer compressBlockSize, Long size, Long reserved) {
        // The seven arguments fill the same buildExtended positions as getConfig's, with category
        // in the conf_type position.
        return new Request<RequireWriteResponse>(this,
                CmdPacket20.buildExtended(category, version, offset, compressMode, compressBlockSize, size, reserved),
                null, new ResponseHandler<RequireWriteResponse>(this) {
            @Override
            void onResponse(ResponseSink<RequireWriteResponse> responseSink, BluetoothLeDevice leDevice, LeConnection leConnection, PacketRequest request, List<Packet> allResponsePackets, Packet rawResponsePacket) {
                RequireWriteResponse data = null;
                if (!allResponsePackets.isEmpty() && allResponsePackets.get(0) instanceof CmdPacket20) {
                    FunDoPkt pkt = (FunDoPkt) allResponsePackets.get(0);
                    // Id 1 is the request's own id; any id other than 1 or 2 delivers null.
                    if (pkt.getCommandId() == 1) {
                        passThrough(responseSink, leDevice, leConnection, request, allResponsePackets);
                        return;
                    }
                    byte[] r = pkt.getPayload();
                    // Unlike getConfig, byte 0 is not compared with category; it is passed on as
                    // read.
                    if (pkt.getCommandId() == 2 && r.length >= 6) {
                        // Optional fields use the same length thresholds as getConfig (10, 11, 14
                        // and 15 bytes), and each conditional passes null rather than a zero when
                        // the payload ends before that field.
                        data = new RequireWriteResponse(r[0] & 0xff, BinaryCodec.readInt(r, 1), r[5] == 1,
                                r.length >= 10 ? BinaryCodec.readLong(r, 6) : null,
                                r.length >= 11 ? (Integer) (r[10] & 0xff) : null,
                                r.length >= 14 ? (Integer) BinaryCodec.readInt24(r, 11) : null,
                                r.length >= 15 ? (Integer) (r[14] & 0xff) : null);
                    }
                }
                deliver(responseSink, leDevice, leConnection, request, allResponsePackets, data);
            }
        });
    }
}
