// Stand-in for the app's backend, for this project only (not the real backend): a short solid-colour video.
// Makes a playable MP4 in code: H.264 Constrained Baseline, every frame one IDR slice of I_PCM macroblocks
// (raw samples, no real encoder needed), 3 frames of 1 s each, in an ISO BMFF file with moov before mdat.
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

final class Mp4 {

    private Mp4() {
    }

    private static final int FRAMES = 3;
    private static final int FRAME_MS = 1000;

    /** An MP4 clip in one colour, of w x h scaled down to at most 128 pixels a side, in whole 16x16 blocks. */
    static byte[] clip(int w, int h, int rgb) {
        double scale = Math.min(1.0, 128.0 / Math.max(w, h)); // raw samples: keep the file small
        int mbw = Math.max(1, (int) Math.round(w * scale / 16)), mbh = Math.max(1, (int) Math.round(h * scale / 16));
        int width = mbw * 16, height = mbh * 16;
        int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
        int y = clamp(16 + (66 * r + 129 * g + 25 * b + 128) / 256);
        int u = clamp(128 + (-38 * r - 74 * g + 112 * b + 128) / 256);
        int v = clamp(128 + (112 * r - 94 * g - 18 * b + 128) / 256);

        byte[] sps = nal(0x67, sps(mbw, mbh));
        byte[] pps = nal(0x68, pps());
        List<byte[]> samples = new ArrayList<>();
        for (int i = 0; i < FRAMES; i++) {
            byte[] slice = nal(0x65, slice(mbw * mbh, i % 2, y, u, v));
            samples.add(concat(int32(slice.length), slice));
        }
        return mp4(width, height, sps, pps, samples);
    }

    private static int clamp(int x) {
        return Math.max(16, Math.min(235, x));
    }

    // ------------------------------------------------------------------ H.264 bitstream

    private static final class Bits {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        int cur, n;

        void bit(int b) {
            cur = (cur << 1) | (b & 1);
            if (++n == 8) {
                out.write(cur);
                cur = 0;
                n = 0;
            }
        }

        void bits(long value, int count) {
            for (int i = count - 1; i >= 0; i--) bit((int) (value >> i) & 1);
        }

        void ue(int value) {
            int x = value + 1;
            int len = 32 - Integer.numberOfLeadingZeros(x);
            bits(0, len - 1);
            bits(x, len);
        }

        void se(int value) {
            ue(value <= 0 ? -2 * value : 2 * value - 1);
        }

        void align() {
            while (n != 0) bit(0);
        }

        void trailing() {
            bit(1);
            align();
        }

        void bytes(byte[] b) {
            for (byte x : b) bits(x & 0xff, 8);
        }
    }

    private static byte[] sps(int mbw, int mbh) {
        Bits s = new Bits();
        s.bits(66, 8);        // profile_idc: Baseline
        s.bits(0xC0, 8);      // constraint_set0 and set1 (Constrained Baseline)
        s.bits(30, 8);        // level_idc 3.0
        s.ue(0);              // seq_parameter_set_id
        s.ue(0);              // log2_max_frame_num_minus4
        s.ue(2);              // pic_order_cnt_type
        s.ue(1);              // max_num_ref_frames
        s.bit(0);             // gaps_in_frame_num_value_allowed_flag
        s.ue(mbw - 1);        // pic_width_in_mbs_minus1
        s.ue(mbh - 1);        // pic_height_in_map_units_minus1
        s.bit(1);             // frame_mbs_only_flag
        s.bit(1);             // direct_8x8_inference_flag
        s.bit(0);             // frame_cropping_flag
        s.bit(0);             // vui_parameters_present_flag
        s.trailing();
        return s.out.toByteArray();
    }

    private static byte[] pps() {
        Bits s = new Bits();
        s.ue(0);              // pic_parameter_set_id
        s.ue(0);              // seq_parameter_set_id
        s.bit(0);             // entropy_coding_mode_flag: CAVLC
        s.bit(0);             // bottom_field_pic_order_in_frame_present_flag
        s.ue(0);              // num_slice_groups_minus1
        s.ue(0);              // num_ref_idx_l0_default_active_minus1
        s.ue(0);              // num_ref_idx_l1_default_active_minus1
        s.bit(0);             // weighted_pred_flag
        s.bits(0, 2);         // weighted_bipred_idc
        s.se(0);              // pic_init_qp_minus26
        s.se(0);              // pic_init_qs_minus26
        s.se(0);              // chroma_qp_index_offset
        s.bit(1);             // deblocking_filter_control_present_flag
        s.bit(0);             // constrained_intra_pred_flag
        s.bit(0);             // redundant_pic_cnt_present_flag
        s.trailing();
        return s.out.toByteArray();
    }

    private static byte[] slice(int mbs, int idrPicId, int y, int u, int v) {
        Bits s = new Bits();
        s.ue(0);              // first_mb_in_slice
        s.ue(7);              // slice_type: I (all slices)
        s.ue(0);              // pic_parameter_set_id
        s.bits(0, 4);         // frame_num
        s.ue(idrPicId);       // idr_pic_id
        s.bit(0);             // no_output_of_prior_pics_flag
        s.bit(0);             // long_term_reference_flag
        s.se(0);              // slice_qp_delta
        s.ue(1);              // disable_deblocking_filter_idc
        byte[] pcm = new byte[384];
        for (int i = 0; i < 256; i++) pcm[i] = (byte) y;
        for (int i = 256; i < 320; i++) pcm[i] = (byte) u;
        for (int i = 320; i < 384; i++) pcm[i] = (byte) v;
        for (int i = 0; i < mbs; i++) {
            s.ue(25);         // mb_type: I_PCM
            s.align();        // pcm_alignment_zero_bits
            s.bytes(pcm);
        }
        s.trailing();
        return s.out.toByteArray();
    }

    /** NAL unit: header byte + RBSP with emulation prevention bytes. */
    private static byte[] nal(int header, byte[] rbsp) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        o.write(header);
        int zeros = 0;
        for (byte x : rbsp) {
            int b = x & 0xff;
            if (zeros == 2 && b <= 3) {
                o.write(3);
                zeros = 0;
            }
            o.write(b);
            zeros = b == 0 ? zeros + 1 : 0;
        }
        return o.toByteArray();
    }

    // ------------------------------------------------------------------ ISO BMFF boxes

    private static byte[] int32(long v) {
        return new byte[]{(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v};
    }

    private static byte[] int16(int v) {
        return new byte[]{(byte) (v >> 8), (byte) v};
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        for (byte[] p : parts) o.write(p, 0, p.length);
        return o.toByteArray();
    }

    private static byte[] box(String type, byte[]... content) {
        byte[] body = concat(content);
        return concat(int32(8 + body.length), type.getBytes(StandardCharsets.US_ASCII), body);
    }

    private static byte[] fullBox(String type, int version, int flags, byte[]... content) {
        return box(type, concat(new byte[]{(byte) version, (byte) (flags >> 16), (byte) (flags >> 8), (byte) flags}, concat(content)));
    }

    private static final byte[] MATRIX = concat(int32(0x00010000), int32(0), int32(0), int32(0), int32(0x00010000),
            int32(0), int32(0), int32(0), int32(0x40000000));

    private static byte[] mp4(int width, int height, byte[] sps, byte[] pps, List<byte[]> samples) {
        int n = samples.size();
        int duration = n * FRAME_MS;
        byte[] ftyp = box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII), int32(512),
                "isomiso2avc1mp41".getBytes(StandardCharsets.US_ASCII));
        byte[] mvhd = fullBox("mvhd", 0, 0, int32(0), int32(0), int32(1000), int32(duration), int32(0x00010000),
                int16(0x0100), new byte[10], MATRIX, new byte[24], int32(2));
        byte[] tkhd = fullBox("tkhd", 0, 3, int32(0), int32(0), int32(1), int32(0), int32(duration), new byte[8],
                int16(0), int16(0), int16(0), int16(0), MATRIX, int32((long) width << 16), int32((long) height << 16));
        byte[] mdhd = fullBox("mdhd", 0, 0, int32(0), int32(0), int32(1000), int32(duration), int16(0x55C4), int16(0));
        byte[] hdlr = fullBox("hdlr", 0, 0, int32(0), "vide".getBytes(StandardCharsets.US_ASCII), new byte[12],
                "VideoHandler\0".getBytes(StandardCharsets.US_ASCII));
        byte[] vmhd = fullBox("vmhd", 0, 1, int16(0), new byte[6]);
        byte[] dinf = box("dinf", fullBox("dref", 0, 0, int32(1), fullBox("url ", 0, 1)));
        byte[] avcC = box("avcC", new byte[]{1, 66, (byte) 0xC0, 30, (byte) 0xFF, (byte) 0xE1}, int16(sps.length), sps,
                new byte[]{1}, int16(pps.length), pps);
        byte[] avc1 = box("avc1", new byte[6], int16(1), int16(0), int16(0), new byte[12], int16(width), int16(height),
                int32(0x00480000), int32(0x00480000), int32(0), int16(1), new byte[32], int16(0x0018), int16(0xFFFF), avcC);
        byte[] stsd = fullBox("stsd", 0, 0, int32(1), avc1);
        byte[] stts = fullBox("stts", 0, 0, int32(1), int32(n), int32(FRAME_MS));
        byte[] stsc = fullBox("stsc", 0, 0, int32(1), int32(1), int32(n), int32(1));
        ByteArrayOutputStream sizes = new ByteArrayOutputStream();
        int total = 0;
        for (byte[] s : samples) {
            sizes.write(int32(s.length), 0, 4);
            total += s.length;
        }
        byte[] stsz = fullBox("stsz", 0, 0, int32(0), int32(n), sizes.toByteArray());
        // moov size does not depend on the chunk offset value, so build it once with 0 to measure
        byte[][] moovHolder = new byte[1][];
        for (int pass = 0; pass < 2; pass++) {
            long offset = pass == 0 ? 0 : ftyp.length + moovHolder[0].length + 8;
            byte[] stco = fullBox("stco", 0, 0, int32(1), int32(offset));
            byte[] stbl = box("stbl", stsd, stts, stsc, stsz, stco);
            byte[] minf = box("minf", vmhd, dinf, stbl);
            byte[] mdia = box("mdia", mdhd, hdlr, minf);
            byte[] trak = box("trak", tkhd, mdia);
            moovHolder[0] = box("moov", mvhd, trak);
        }
        byte[] data = concat(samples.toArray(new byte[0][]));
        return concat(ftyp, moovHolder[0], int32(8 + total), "mdat".getBytes(StandardCharsets.US_ASCII), data);
    }
}
